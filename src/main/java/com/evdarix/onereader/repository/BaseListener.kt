/*
 * Callback pair that receives either a result of type T or a ReaderError.
 */
package com.evdarix.onereader.repository

import com.evdarix.onereader.data.error.ReaderError

interface BaseListener<T> {
    fun onSuccessListener(result: T)
    fun onFailure(readerError: ReaderError)
}
