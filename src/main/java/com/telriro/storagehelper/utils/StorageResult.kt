/*
 * Sealed outcome of a storage operation: success data, an error type, or a progress value.
 */
package com.telriro.storagehelper.utils

sealed class StorageResult<out T> {
    class Success<T>(var data: T) : StorageResult<T>()
    class Error<T>(var errorType: ErrorType) : StorageResult<T>()
    class Progress<T>(var progress: Int) : StorageResult<T>()
}
