/*
 * ViewModel holding one refresh flag as LiveData for observers.
 */
package com.gl.module.mine.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

class WorkViewModel : ViewModel() {

    var  refreshState: MutableLiveData<Boolean> = MutableLiveData()
}
