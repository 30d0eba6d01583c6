package com.nortetec.redhat.util

/** A push's reference type ("4" to "15") as the open type Utils.openMessage takes. */
object MessageTypeMapper {
    fun toMessageType(refType: String?): Int = refType?.toIntOrNull() ?: -1
}
