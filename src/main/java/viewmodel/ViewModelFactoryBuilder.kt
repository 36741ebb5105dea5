/*
 * Collects class and initializer pairs and turns them into a ViewModelFactory. build copies the
 * current list into an array, so later additions do not reach a factory already built.
 */
package viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.CreationExtras
import kotlin.reflect.KClass

class ViewModelFactoryBuilder {

    // 建造者pattern
    // 使用一个 ArrayList 来存放所有的初始化器
    // 传入clazz，初始化器
    // 添加到 initializers中
    private val initializers = mutableListOf<ViewModelInitializer<*>>()

    /**
     * The KClass is stored as its Java class, which create compares with the requested class.
     */
    fun <T : ViewModel> addInitializer(clazz: KClass<T>, initializer: (CreationExtras) -> T) {
        initializers.add(ViewModelInitializer(clazz.java, initializer))
    }

    /**
     * //1. 根据 initializers，构建一个 ViewModelFactory
     * //2. 返回
     */
    fun build(): ViewModelProvider.Factory {
        return ViewModelFactory(*initializers.toTypedArray())
    }


}
