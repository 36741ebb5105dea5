// Stand-in for the AI-unit SDK's parameter bundle: a detector's options, turned into the parameters sent to the unit.
package com.oplus.aiunit.core.data

import com.oplus.aiunit.core.ParamPackage

abstract class ParamsBundle {
    abstract fun toParamPackage(): ParamPackage
}
