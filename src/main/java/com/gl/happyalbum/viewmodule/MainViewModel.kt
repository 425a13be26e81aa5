package com.gl.happyalbum.viewmodule

import androidx.lifecycle.ViewModel

class MainViewModel : ViewModel()
