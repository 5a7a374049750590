/*
 * A plain enum with no fields; callers compare the constants or print their names.
 */
package com.telriro.storagehelper.utils

/**
 * Why a download ended without a file, as StorageResult.Error reports it.
 */
enum class ErrorType {
    INVALID_URL_ERROR,
    NETWORK_CONNECTION_ERROR,
    ZIP_FILE_ERROR,
    ZIP_PASSWORD_ERROR,
    UNKNOWN_ERROR,
}
