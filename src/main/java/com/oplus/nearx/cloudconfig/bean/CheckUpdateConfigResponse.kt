/*
 * Holds the response to a config update check: an error code, a list of update items, a product id
 * and a product maximum version, with protobuf encoding and decoding in the companion ADAPTER.
 * Decoding gathers tags 1 to 4 into local variables and then builds an immutable instance, and
 * tags it does not recognise are kept as unknownFields. Encoding writes the known tags in order
 * and then those unknown bytes, and encodedSize has to match encode field by field.
 */
package com.oplus.nearx.cloudconfig.bean

import com.oplus.nearx.protobuff.wire.FieldEncoding
import com.oplus.nearx.protobuff.wire.Message
import com.oplus.nearx.protobuff.wire.ProtoAdapter
import com.oplus.nearx.protobuff.wire.ProtoReader
import com.oplus.nearx.protobuff.wire.ProtoWriter
import okio.ByteString

/**
 * Every field has a default, so an empty response can be built with no arguments.
 */
class CheckUpdateConfigResponse(
        val error_code: Int? = null,
        val item_list: List<UpdateConfigItem> = emptyList(),
        val product_id: String? = null,
        val product_max_version: Int? = null,
        unknownFields: ByteString = ByteString.EMPTY
) : Message<CheckUpdateConfigResponse, Nothing>(ADAPTER, unknownFields) {

    /**
     * Building through newBuilder always throws, so derived responses come from copy instead.
     */
    override fun newBuilder(): Nothing = throw AssertionError()

    /**
     * Any parameter that is not named keeps the current value, unknownFields included.
     */
    fun copy(
            error_code: Int? = this.error_code,
            item_list: List<UpdateConfigItem> = this.item_list,
            product_id: String? = this.product_id,
            product_max_version: Int? = this.product_max_version,
            unknownFields: ByteString = this.unknownFields()
    ): CheckUpdateConfigResponse = CheckUpdateConfigResponse(error_code, item_list, product_id, product_max_version, unknownFields)

    companion object {
        @JvmField
        val ADAPTER: ProtoAdapter<CheckUpdateConfigResponse> = object : ProtoAdapter<CheckUpdateConfigResponse>(FieldEncoding.LENGTH_DELIMITED, javaClass) {
            override fun decode(reader: ProtoReader): CheckUpdateConfigResponse {
                var error_code: Int? = null
                val item_list = mutableListOf<UpdateConfigItem>()
                var product_id: String? = null
                var product_max_version: Int? = null
                // The lambda handles one tag per call, and what forEachTag returns becomes the
                // unknownFields of the result.
                val unknownFields = CustomScene.forEachTag(reader) { tag ->
                    when (tag) {
                        // Tags 1 and 4 are decoded with the same adapter as each other, and a
                        // repeated tag keeps its last value.
                        1 -> error_code = ProtoAdapter.e.decode(reader)
                        // Each tag-2 record appends one update item, so two such records produce a
                        // list of two items in wire order.
                        2 -> item_list.add(UpdateConfigItem.ADAPTER.decode(reader))
                        3 -> product_id = ProtoAdapter.STRING.decode(reader)
                        4 -> product_max_version = ProtoAdapter.e.decode(reader)
                        else -> CustomScene.readUnknownField(reader, tag)
                    }
                }

                return CheckUpdateConfigResponse(
                        error_code = error_code,
                        item_list = item_list,
                        product_id = product_id,
                        product_max_version = product_max_version,
                        unknownFields = unknownFields
                )
            }

            // The tag numbers here must match the ones in decode, or an encoded response will not
            // decode back into the same fields.
            override fun encode(writer: ProtoWriter, value: CheckUpdateConfigResponse) {
                ProtoAdapter.e.encodeWithTag(writer, 1, value.error_code)
                UpdateConfigItem.ADAPTER.asRepeated().encodeWithTag(writer, 2, value.item_list)
                ProtoAdapter.STRING.encodeWithTag(writer, 3, value.product_id)
                ProtoAdapter.e.encodeWithTag(writer, 4, value.product_max_version)
                // Raw unknown bytes are written last, after all known fields.
                value.unknownFields().let { writer.writeBytes(it) }
            }

            // This mirrors encode line for line, so a field added to one method must be added to
            // the other.
            override fun encodedSize(value: CheckUpdateConfigResponse): Int {
                var result = 0
                result += ProtoAdapter.e.encodedSizeWithTag(1, value.error_code)
                result += UpdateConfigItem.ADAPTER.asRepeated().encodedSizeWithTag(2, value.item_list)
                result += ProtoAdapter.STRING.encodedSizeWithTag(3, value.product_id)
                result += ProtoAdapter.e.encodedSizeWithTag(4, value.product_max_version)
                result += value.unknownFields().let { ByteStrings.sizeOf(it) }
                return result
            }
        }
    }

    @Suppress("ReplaceCallWithBinaryOperator")
    override fun equals(other: Any?): Boolean {
        if (other === this) return true
        if (other !is CheckUpdateConfigResponse) return false
        // unknownFields are compared before the known fields, so a difference there alone makes
        // two responses unequal.
        if (unknownFields() != other.unknownFields()) return false
        if (error_code != other.error_code) return false
        if (item_list != other.item_list) return false
        if (product_id != other.product_id) return false
        if (product_max_version != other.product_max_version) return false
        return true
    }

    override fun hashCode(): Int {
        // The result is cached in the inherited hashCode field, and a computed value of 0 is not
        // cached, so it is recomputed on every call.
        var result = hashCode
        if (result == 0) {
            // A null error_code or product_max_version contributes 0. For example, with every
            // field null or empty the result stays 37-weighted sums of the list and the null
            // hashes.
            result = error_code.hashCode()
            result = result * 37 + item_list.hashCode()
            result = result * 37 + product_id.hashCode()
            result = result * 37 + product_max_version.hashCode()
            hashCode = result
        }
        return result
    }

    /**
     * Null fields and an empty item_list are left out, so a response with only error_code 0 prints
     * CheckUpdateConfigResponse{error_code=0}.
     */
    override fun toString(): String {
        val arrayList = mutableListOf<String>()
        if (error_code != null) {
            arrayList.add("error_code=$error_code")
        }
        if (!item_list.isNullOrEmpty()) {
            arrayList.add("item_list=$item_list")
        }
        if (product_id != null) {
            arrayList.add("product_id=$product_id")
        }
        if (product_max_version != null) {
            arrayList.add("product_max_version=$product_max_version")
        }
        return arrayList.joinToString(
            prefix = "CheckUpdateConfigResponse{",
            separator = ", ",
            postfix = "}"
        )
    }
}
