/*
 * PluginInfo is a wire-format message holding four optional fields: plugin name, md5, size and
 * path. It also keeps any unrecognised bytes as unknown fields. ADAPTER maps these fields to tags
 * 1 to 4: encode writes them and then appends the unknown bytes, and decode rebuilds an instance
 * from a reader. Because unknown fields are carried through decode and encode, a round trip keeps
 * tags this class does not know. Equality compares the unknown fields too.
 */
package com.oplus.nearx.cloudconfig.bean

import com.oplus.nearx.protobuff.wire.FieldEncoding
import com.oplus.nearx.protobuff.wire.Message
import com.oplus.nearx.protobuff.wire.ProtoAdapter
import com.oplus.nearx.protobuff.wire.ProtoReader
import com.oplus.nearx.protobuff.wire.ProtoWriter
import java.io.IOException
import okio.ByteString

class PluginInfo(
        val pluginName: String? = null,
        val md5: String? = null,
        val size: Long? = null,
        val path: String? = null,
        unknownFields: ByteString = ByteString.EMPTY
) : Message<PluginInfo, Nothing>(ADAPTER, unknownFields) {

    /**
     * Each parameter defaults to the current value, so copy(md5 = "x") changes only md5 and keeps
     * the same unknown fields.
     */
    fun copy(
            pluginName: String? = this.pluginName,
            md5: String? = this.md5,
            size: Long? = this.size,
            path: String? = this.path,
            unknownFields: ByteString = this.unknownFields()
    ): PluginInfo = PluginInfo(pluginName, md5, size, path, unknownFields)

    override fun equals(other: Any?): Boolean {
        if (other === this) return true
        if (other !is PluginInfo) return false
        // Two messages with equal known fields but different unknown bytes are unequal, yet they
        // still share a hash code.
        return unknownFields() == other.unknownFields()
                && pluginName == other.pluginName
                && md5 == other.md5
                && size == other.size
                && path == other.path
    }

    // Cached in the inherited hashCode field; unknown fields are not hashed.
    override fun hashCode(): Int {
        var result = hashCode
        // Zero means "not yet computed", so a message whose fields are all null hashes to 0 and
        // recomputes on every call.
        if (result == 0) {
            result = pluginName?.hashCode() ?: 0
            result = result * 37 + (md5?.hashCode() ?: 0)
            result = result * 37 + (size?.hashCode() ?: 0)
            result = result * 37 + (path?.hashCode() ?: 0)
            hashCode = result
        }
        return result
    }

    /**
     * Null fields are left out, so an instance with every field null prints as PluginInfo{}.
     */
    override fun toString(): String = ArrayList<String>().apply {
        if (pluginName != null) add("pluginName=$pluginName")
        if (md5 != null) add("md5=$md5")
        if (size != null) add("size=$size")
        if (path != null) add("path=$path")
    }.joinToString(", ", "PluginInfo{", "}")

    /**
     * The Nothing type argument means no builder exists, so every call throws.
     */
    override fun newBuilder(): Nothing {
        throw AssertionError()
    }

    companion object {
        @JvmField
        val ADAPTER: ProtoAdapter<PluginInfo> = object : ProtoAdapter<PluginInfo>(
                FieldEncoding.LENGTH_DELIMITED,
                Companion.javaClass
        ) {
            // This total must equal the bytes that encode writes, so both methods list the same
            // fields plus the raw unknown bytes.
            override fun encodedSize(value: PluginInfo): Int {
                var size = 0
                size += ProtoAdapter.STRING.encodedSizeWithTag(1, value.pluginName)
                size += ProtoAdapter.STRING.encodedSizeWithTag(2, value.md5)
                size += ProtoAdapter.k.encodedSizeWithTag(3, value.size)
                size += ProtoAdapter.STRING.encodedSizeWithTag(4, value.path)
                size += byteCount(value.unknownFields())
                return size
            }

            @Throws(IOException::class)
            override fun encode(writer: ProtoWriter, value: PluginInfo) {
                ProtoAdapter.STRING.encodeWithTag(writer, 1, value.pluginName)
                ProtoAdapter.STRING.encodeWithTag(writer, 2, value.md5)
                ProtoAdapter.k.encodeWithTag(writer, 3, value.size)
                ProtoAdapter.STRING.encodeWithTag(writer, 4, value.path)
                writer.writeBytes(value.unknownFields())
            }

            @Throws(IOException::class)
            override fun decode(reader: ProtoReader): PluginInfo {
                var pluginName: String? = null
                var md5: String? = null
                var size: Long? = null
                var path: String? = null
                // If a tag repeats, the later value overwrites the earlier one; other tags are
                // kept as unknown fields and returned here.
                val unknownFields = forEachTag(reader) { tag ->
                    when (tag) {
                        1 -> pluginName = ProtoAdapter.STRING.decode(reader)
                        2 -> md5 = ProtoAdapter.STRING.decode(reader)
                        3 -> size = ProtoAdapter.k.decode(reader)
                        4 -> path = ProtoAdapter.STRING.decode(reader)
                        else -> readUnknownField(reader, tag)
                    }
                }
                // Any tag absent from the input leaves its field null.
                return PluginInfo(
                        pluginName = pluginName,
                        md5 = md5,
                        size = size,
                        path = path,
                        unknownFields = unknownFields
                )
            }
        }
    }
}
