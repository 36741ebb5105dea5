/*
 * Models a wire message with an optional String config_code at tag 1 and an optional Int version
 * at tag 2, plus raw bytes for any other tags. The ADAPTER's c decodes from a reader, f writes to
 * a writer and k reports the encoded size. equals compares the two fields and the raw bytes.
 */
package com.oplus.nearx.cloudconfig.bean

import com.oplus.nearx.protobuff.wire.FieldEncoding
import com.oplus.nearx.protobuff.wire.Message
import com.oplus.nearx.protobuff.wire.ProtoAdapter
import com.oplus.nearx.protobuff.wire.b_2
import com.oplus.nearx.protobuff.wire.c_2
import okio.ByteString

class CheckUpdateConfigItem(val config_code: String? = null, val version: Int? = null, unknownFields: ByteString = ByteString.EMPTY) : Message<CheckUpdateConfigItem, Nothing>(ADAPTER, unknownFields) {
    companion object {
        @JvmField
        val ADAPTER = object : ProtoAdapter<CheckUpdateConfigItem>(FieldEncoding.LENGTH_DELIMITED, javaClass) {
            override fun c(reader: b_2): CheckUpdateConfigItem {

                var config_code: String? = null
                var version: Int? = null
                // Tags 1 and 2 fill the locals, any other tag goes to readUnknownField, and the
                // ByteString returned by forEachTag becomes unknownFields.
                val unknownFieldsBytes: ByteString = reader.forEachTag { item ->
                    when (item) {
                        1 -> config_code = q.c(reader)
                        2 -> version = e.c(reader)
                        else -> reader.readUnknownField(item)
                    }
                }
                return CheckUpdateConfigItem(
                    config_code = config_code
                    , version = version
                    , unknownFields = unknownFieldsBytes
                )
            }

            // Writes tag 1, then tag 2, then the stored unknown bytes; k sums the same three
            // parts, so the two must change together.
            override fun f(writer: c_2, value: CheckUpdateConfigItem) {
                q.j(writer, 1, value.config_code)
                e.j(writer, 2, value.version)
                writer.k(value.unknownFields())
            }

            override fun k(value: CheckUpdateConfigItem): Int {
                return q.l(1, value.config_code) + e.l(2, value.version) + value.unknownFields().byteCount()
            }


        }
    }

    /**
     * Defaults to the current values, so copy(version = 3) keeps config_code and unknownFields.
     */
    fun copy(config_code: String? = this.config_code, version: Int? = this.version, unknownFields: ByteString = this.unknownFields()): CheckUpdateConfigItem {
        return CheckUpdateConfigItem(config_code, version, unknownFields)
    }

    override fun equals(other: Any?): Boolean {
        if (other === this) return true
        if (other !is CheckUpdateConfigItem) return false
        return unknownFields() == other.unknownFields()
                && config_code == other.config_code
                && version == other.version
    }

    override fun hashCode(): Int {
        // The result is cached in hashCode, with 0 meaning not yet computed; unknownFields are
        // left out. With both fields null the result is 0*37+0 = 0, so it is recomputed on every
        // call.
        var result = hashCode
        if (result == 0) {
            result = config_code.hashCode()
            result = result * 37 + version.hashCode()
            hashCode = result
        }
        return result
    }

    override fun toString(): String {
        val result = mutableListOf<String>()

        // Null fields are skipped: config_code "a" with a null version prints
        // CheckUpdateConfigItem{config_code=a}.
        config_code?.let { result += "config_code=$it" }
        version?.let { result += "version=$it" }
        return result.joinToString(
            separator = ", ",
            prefix = "CheckUpdateConfigItem{",
            postfix = "}"
        )
    }

    override fun newBuilder(): Nothing {
        throw AssertionError()

    }
}
