package viewmodel

import com.coloros.sylabex.base.BaseViewModel

/**
 * The clip screen's view model: the chosen area lives in helper.DataManager, so it holds no state.
 */
class ClipViewModel : BaseViewModel()
