/*
 * Immutable protobuf message carrying two optional 64-bit values and an optional string under tags
 * 1, 2 and 3. It is built through its Builder and turned to and from bytes by the nested Wire
 * adapter. Decoding fills a Builder field by field and then builds, keeping tags it does not know
 * as unknown fields so that encoding writes them back unchanged. Redaction copies the message and
 * drops only those unknown fields.
 */
package com.oppo.acs.proto;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;

import java.io.IOException;

import okio.ByteString;

public final class TimeSec extends Message<TimeSec, TimeSec.Builder> {

    /**
     * Single shared codec, passed to the superclass so each message can serialize itself.
     */
    public static final ProtoAdapter<TimeSec> ADAPTER = new ProtoAdapter_TimeSec();
    private static final long serialVersionUID = 0;
    /**
     * The constructors and the Builder do not apply these defaults; a field absent on the wire
     * stays null, and null fields are skipped when encoding.
     */
    public static final Long DEFAULT_BEGINTIME = 0L;
    public static final Long DEFAULT_ENDTIME = 0L;
    public static final String DEFAULT_TIMESET = "";

    @WireField(
            tag = 1,
            adapter = "com.squareup.wire.ProtoAdapter#INT64"
    )
    public final Long beginTime;
    @WireField(
            tag = 2,
            adapter = "com.squareup.wire.ProtoAdapter#INT64"
    )
    public final Long endTime;
    @WireField(
            tag = 3,
            adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    public final String timeset;

    /**
     * Convenience constructor for messages that carry no unknown fields.
     */
    public TimeSec(Long beginTime, Long endTime, String timeset) {
        this(beginTime, endTime, timeset, ByteString.EMPTY);
    }

    public TimeSec(Long beginTime, Long endTime, String timeset, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.beginTime = beginTime;
        this.endTime = endTime;
        this.timeset = timeset;
    }

    /**
     * Copies every field plus the unknown fields, so calling build() on the result gives an equal
     * message.
     */
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.beginTime = beginTime;
        builder.endTime = endTime;
        builder.timeset = timeset;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    /**
     * Two messages are equal only if their unknown bytes also match, so a message decoded with
     * extra tags differs from one built with only the three known fields.
     */
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof TimeSec)) return false;
        TimeSec o = (TimeSec) other;
        return unknownFields().equals(o.unknownFields())
                && Internal.equals(beginTime, o.beginTime)
                && Internal.equals(endTime, o.endTime)
                && Internal.equals(timeset, o.timeset);
    }

    /**
     * The result is cached in the inherited hashCode field, where 0 means not yet computed, so a
     * hash that comes out as 0 is recomputed on every call.
     */
    public int hashCode() {
        int result = hashCode;
        if (result == 0) {
            result = unknownFields().hashCode();
            result = result * 37 + (beginTime != null ? beginTime.hashCode() : 0);
            result = result * 37 + (endTime != null ? endTime.hashCode() : 0);
            result = result * 37 + (timeset != null ? timeset.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    public String toString() {
        StringBuilder builder = new StringBuilder();
        if (beginTime != null) builder.append(", beginTime=").append(beginTime);
        if (endTime != null) builder.append(", endTime=").append(endTime);
        if (timeset != null) builder.append(", timeset=").append(timeset);
        // Every appended part starts with ", ", so the first two characters are replaced by the
        // prefix. With only beginTime=5 set, ", beginTime=5" becomes "TimeSec{beginTime=5}"; with
        // nothing set, the empty builder becomes "TimeSec{}".
        return builder.replace(0, 2, "TimeSec{").append('}').toString();
    }

    public static final class Builder extends Message.Builder<TimeSec, Builder> {
        public Long beginTime;
        public Long endTime;
        public String timeset;

        public Builder() {
        }

        public Builder beginTime(Long beginTime) {
            this.beginTime = beginTime;
            return this;
        }

        public Builder endTime(Long endTime) {
            this.endTime = endTime;
            return this;
        }

        public Builder timeset(String timeset) {
            this.timeset = timeset;
            return this;
        }

        /**
         * Folds any fields added through addUnknownField into the new message.
         */
        public TimeSec build() {
            return new TimeSec(beginTime, endTime, timeset, super.buildUnknownFields());
        }
    }

    private static final class ProtoAdapter_TimeSec extends ProtoAdapter<TimeSec> {
        public ProtoAdapter_TimeSec() {
            // Length-delimited because an embedded message is written as a length-prefixed field.
            super(FieldEncoding.LENGTH_DELIMITED, TimeSec.class);
        }

        /**
         * Must agree with encode: each non-null field counts its tag plus its value, and unknown
         * fields count their raw byte length.
         */
        public int encodedSize(TimeSec value) {
            return (value.beginTime != null ? ProtoAdapter.INT64.encodedSizeWithTag(1, value.beginTime) : 0)
                    + (value.endTime != null ? ProtoAdapter.INT64.encodedSizeWithTag(2, value.endTime) : 0)
                    + (value.timeset != null ? ProtoAdapter.STRING.encodedSizeWithTag(3, value.timeset) : 0)
                    + value.unknownFields().size();
        }

        public void encode(ProtoWriter writer, TimeSec value) throws IOException {
            if (value.beginTime != null)
                ProtoAdapter.INT64.encodeWithTag(writer, 1, value.beginTime);
            if (value.endTime != null)
                ProtoAdapter.INT64.encodeWithTag(writer, 2, value.endTime);
            if (value.timeset != null)
                ProtoAdapter.STRING.encodeWithTag(writer, 3, value.timeset);
            // Unknown fields are appended as already-encoded bytes after the known ones.
            writer.writeBytes(value.unknownFields());
        }

        public TimeSec decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            int tag;
            // nextTag returns -1 at the end of this message's bytes. A tag seen twice overwrites
            // the earlier value through the builder setter.
            while ((tag = reader.nextTag()) != -1) {
                switch (tag) {
                    case 1:
                        builder.beginTime(ProtoAdapter.INT64.decode(reader));
                        break;
                    case 2:
                        builder.endTime(ProtoAdapter.INT64.decode(reader));
                        break;
                    case 3:
                        builder.timeset(ProtoAdapter.STRING.decode(reader));
                        break;
                    default:
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        // Any other tag is read in its own wire encoding and kept, so it survives
                        // a decode-then-encode round trip.
                        builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                }
            }
            // Closes the span opened by beginMessage; the token ties the two calls together.
            reader.endMessage(token);
            return builder.build();
        }

        /**
         * Only unknown fields are stripped; none of the three known fields is cleared.
         */
        public TimeSec redact(TimeSec value) {
            Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }
}
