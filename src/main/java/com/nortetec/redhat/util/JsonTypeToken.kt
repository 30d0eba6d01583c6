package com.nortetec.redhat.util

import com.google.gson.reflect.TypeToken

/**
 * Gson 解析时使用的类型标记
 */
class JsonTypeToken:TypeToken<Any>()
