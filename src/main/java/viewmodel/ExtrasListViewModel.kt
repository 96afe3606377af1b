package viewmodel

import androidx.lifecycle.viewmodel.CreationExtras
import basemodel.ListViewModel

/**
 * 持有CreationExtras的列表ViewModel，初始列表复制自factory创建的实例
 */
class ExtrasListViewModel(factory: (() -> ListViewModel)?, val extras: CreationExtras) :
    ListViewModel(factory?.invoke()?.items?.toMutableList() ?: mutableListOf()) {

}
