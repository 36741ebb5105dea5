/*
 * Holds the request message that lists config items to check for updates, along with a product id,
 * a system condition and string-to-string custom parameters, and converts it to and from protobuf
 * bytes. The companion ADAPTER reads tags 1 to 4 into local holders and then builds an immutable
 * instance, and it writes the same tags back in ascending order. Tags it does not recognise are
 * kept as raw unknownFields, so they survive a decode and re-encode. equals, hashCode and toString
 * cover only the four known fields, and equals also checks unknownFields.
 */
package com.oplus.nearx.cloudconfig.bean

import com.oplus.nearx.protobuff.wire.FieldEncoding
import com.oplus.nearx.protobuff.wire.Message
import com.oplus.nearx.protobuff.wire.ProtoAdapter
import com.oplus.nearx.protobuff.wire.ProtoReader
import com.oplus.nearx.protobuff.wire.ProtoWriter
import okio.ByteString

/**
 * custom_params is the only field without a default, so every construction must pass a map, even
 * an empty one.
 */
class CheckUpdateConfigRequest(
        val item_list: List<CheckUpdateConfigItem> = emptyList(),
        val product_id: String? = null,
        val system_condition: SystemCondition? = null,
        val custom_params: Map<String, String>,
        unknownFields: ByteString = ByteString.EMPTY
) : Message<CheckUpdateConfigRequest, Nothing>(ADAPTER, unknownFields) {
    /**
     * Building through newBuilder always throws, so a changed request must come from copy or the
     * constructor.
     */
    override fun newBuilder(): Nothing = throw AssertionError()

    /**
     * Any argument left out keeps the current value, including unknownFields, so unknown tags
     * carry over into the copy.
     */
    fun copy(
            item_list: List<CheckUpdateConfigItem> = this.item_list,
            product_id: String? = this.product_id,
            system_condition: SystemCondition? = this.system_condition,
            custom_params: Map<String, String> = this.custom_params,
            unknownFields: ByteString = this.unknownFields()
    ): CheckUpdateConfigRequest = CheckUpdateConfigRequest(item_list, product_id, system_condition, custom_params, unknownFields)

    companion object {
        @JvmField
        val ADAPTER: ProtoAdapter<CheckUpdateConfigRequest> = object : ProtoAdapter<CheckUpdateConfigRequest>(FieldEncoding.LENGTH_DELIMITED, javaClass) {
            // This map adapter is created once per ADAPTER and shared by decode, encode and
            // encodedSize, so all three use the same string-to-string layout for tag 4.
            private val custom_paramsAdapter: ProtoAdapter<Map<String, String>> =
                    ProtoAdapter.newMapAdapter(ProtoAdapter.STRING, ProtoAdapter.STRING)

            override fun decode(reader: ProtoReader): CheckUpdateConfigRequest {
                val item_list = mutableListOf<CheckUpdateConfigItem>()
                var product_id: String? = null
                var system_condition: SystemCondition? = null
                val custom_params = mutableMapOf<String, String>()
                // The lambda runs once for each tag read, and whatever forEachTag returns is
                // stored as the new message's unknownFields.
                val unknownFields = CustomScene.forEachTag(reader) { tag ->
                    when (tag) {
                        // Each tag-1 record adds one item, so the list keeps the order the items
                        // appear on the wire.
                        1 -> item_list.add(CheckUpdateConfigItem.ADAPTER.decode(reader))
                        // A scalar tag that appears twice is assigned twice, so the later value
                        // replaces the earlier one.
                        2 -> product_id = ProtoAdapter.STRING.decode(reader)
                        3 -> system_condition = SystemCondition.ADAPTER.decode(reader)
                        // Each tag-4 record is merged in, and a repeated key overwrites the
                        // earlier value: {a=1} followed by {a=2} gives a=2.
                        4 -> custom_params.putAll(custom_paramsAdapter.decode(reader))
                        else -> CustomScene.readUnknownField(reader, tag)
                    }
                }

                return CheckUpdateConfigRequest(
                        item_list = item_list,
                        product_id = product_id,
                        system_condition = system_condition,
                        custom_params = custom_params,
                        unknownFields = unknownFields
                )
            }

            // Known fields go out in tag order 1 to 4, and then the stored unknown bytes are
            // appended unchanged.
            override fun encode(writer: ProtoWriter, value: CheckUpdateConfigRequest) {
                CheckUpdateConfigItem.ADAPTER.asRepeated().encodeWithTag(writer, 1, value.item_list)
                ProtoAdapter.STRING.encodeWithTag(writer, 2, value.product_id)
                SystemCondition.ADAPTER.encodeWithTag(writer, 3, value.system_condition)
                custom_paramsAdapter.encodeWithTag(writer, 4, value.custom_params)
                value.unknownFields().let { writer.writeBytes(it) }
            }

            // This must add up exactly what encode writes, field by field, or the reported size
            // will not match the bytes written.
            override fun encodedSize(value: CheckUpdateConfigRequest): Int {
                var result = 0
                result += CheckUpdateConfigItem.ADAPTER.asRepeated().encodedSizeWithTag(1, value.item_list)
                result += ProtoAdapter.STRING.encodedSizeWithTag(2, value.product_id)
                result += SystemCondition.ADAPTER.encodedSizeWithTag(3, value.system_condition)
                result += custom_paramsAdapter.encodedSizeWithTag(4, value.custom_params)
                result += value.unknownFields().let { ByteStrings.sizeOf(it) }
                return result
            }
        }
    }

    @Suppress("ReplaceCallWithBinaryOperator")
    override fun equals(other: Any?): Boolean {
        if (other === this) return true
        if (other !is CheckUpdateConfigRequest) return false
        // Two requests with the same known fields but different unknown bytes count as unequal.
        if (unknownFields() != other.unknownFields()) return false
        if (item_list != other.item_list) return false
        if (product_id != other.product_id) return false
        if (system_condition != other.system_condition) return false
        if (custom_params != other.custom_params) return false
        return true
    }

    override fun hashCode(): Int {
        // The inherited hashCode field caches the result, and 0 means not yet computed, so a hash
        // that really is 0 is recomputed on every call.
        var result = hashCode
        if (result == 0) {
            result = item_list.hashCode()
            // A null product_id hashes to 0 through Kotlin's nullable hashCode.
            result = result * 37 + product_id.hashCode()
            result = result * 37 + system_condition.hashCode()
            result = result * 37 + custom_params.hashCode()
            hashCode = result
        }
        return result
    }

    /**
     * Only non-null, non-empty fields are listed, so a request with just product_id "p" prints
     * CheckUpdateConfigRequest{product_id=p}.
     */
    override fun toString(): String {
        val arrayList = mutableListOf<String>()
        if (!item_list.isNullOrEmpty()) {
            arrayList.add("item_list=$item_list")
        }
        if (product_id != null) {
            arrayList.add("product_id=$product_id")
        }
        if (system_condition != null) {
            arrayList.add("system_condition=$system_condition")
        }
        if (!custom_params.isNullOrEmpty()) {
            arrayList.add("custom_params=$custom_params")
        }
        return arrayList.joinToString(
            prefix = "CheckUpdateConfigRequest{",
            separator = ", ",
            postfix = "}"
        )
    }
}
