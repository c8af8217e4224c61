/*
 * Protobuf message for a position, made of an id string, a package-name string and an integer
 * type, with its Wire adapter and Builder. The adapter decodes tags into a Builder and then
 * builds, and it encodes the non-null fields back out. Unknown tags are stored on the builder and
 * written after the known fields, so they survive a round trip. Use newBuilder to make an editable
 * copy.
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

public final class AdPos extends Message {
  /**
   * Passed to each instance through the superclass constructor and set in the static block before
   * any instance can exist.
   */
  public static final ProtoAdapter ADAPTER;

  public static final String DEFAULT_ID = "";
  public static final String DEFAULT_PKGNAME = "";
  public static final Integer DEFAULT_TYPE = 0;
  private static final long serialVersionUID = 0L;

  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String id;

  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String pkgName;

  @WireField(
      tag = 3,
      adapter = "com.squareup.wire.ProtoAdapter#INT32"
  )
  public final Integer type;

  static {
    ADAPTER = new AdPosAdapter();
  }

  public AdPos(String id, String pkgName, Integer type) {
    this(id, pkgName, type, ByteString.EMPTY);
  }

  public AdPos(String id, String pkgName, Integer type, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.id = id;
    this.pkgName = pkgName;
    this.type = type;
  }

  /**
   * Equal only when the unknown fields, id, pkgName and type all match. Internal.equals treats two
   * nulls as equal.
   */
  public final boolean equals(Object object) {
    if(object == this) {
      return true;
    } else if(!(object instanceof AdPos)) {
      return false;
    } else {
      AdPos o = (AdPos)object;
      return this.unknownFields().equals(o.unknownFields()) && Internal.equals (this.id, o.id) && Internal.equals (this.pkgName, o.pkgName) && Internal.equals (this.type, o.type);
    }
  }

  /**
   * Folds h*37 + fieldHash over the unknown fields, id, pkgName and type, with a null field
   * counting as 0, and caches the result. A stored 0 means not yet computed.
   */
  public final int hashCode() {
    int result = this.hashCode;
    if(result == 0) {
      result = this.unknownFields().hashCode() * 37;
      int fieldHash;
      if (this.id != null) {
        fieldHash = this.id.hashCode();
      } else {
        fieldHash = 0;
      }

      result = (result + fieldHash) * 37;
      if(this.pkgName != null) {
        fieldHash = this.pkgName.hashCode();
      } else {
        fieldHash = 0;
      }

      fieldHash = (result + fieldHash) * 37;
      int typeHash;
      if(this.type != null) {
        typeHash = this.type.hashCode();
      } else {
        typeHash = 0;
      }

      // Example: if the unknown fields hash to u, id and pkgName are null, and type is 3, the
      // steps give u*37, then u*1369, then u*50653, and the final hash is u*50653 + 3.
      result = fieldHash + typeHash;
      this.hashCode = result;
    }

    return result;
  }

  /**
   * Copies the three fields and the unknown fields into a fresh Builder, so a changed copy can be
   * built while this message stays the same.
   */
  public final AdPos.Builder newBuilder() {
    AdPos.Builder builder = new AdPos.Builder();
    builder.id = this.id;
    builder.pkgName = this.pkgName;
    builder.type = this.type;
    builder.addUnknownFields(this.unknownFields());
    return builder;
  }

  public final String toString() {
    StringBuilder builder = new StringBuilder();
    if(this.id != null) {
      builder.append(", id=").append(this.id);
    }

    if(this.pkgName != null) {
      builder.append(", pkgName=").append(this.pkgName);
    }

    if(this.type != null) {
      builder.append(", type=").append(this.type);
    }

    // Replaces the leading ", " with the class prefix. For example, id "a" and type 1 give
    // "AdPos{id=a, type=1}", and all-null fields give "AdPos{}".
    return builder.replace(0, 2, "AdPos{").append('}').toString();
  }

  /**
   * encodedSize must match the bytes that encode writes, because the size frames this message when
   * it is nested.
   */
  private static final class AdPosAdapter extends ProtoAdapter {
    AdPosAdapter() {
      super(FieldEncoding.LENGTH_DELIMITED, AdPos.class);
    }

    public final int encodedSize(Object object) {
      AdPos value = (AdPos)object;
      int size = (value.id != null? ProtoAdapter.STRING.encodedSizeWithTag(1, value.id):0) + (value.pkgName != null? ProtoAdapter.STRING.encodedSizeWithTag(2, value.pkgName):0) + (value.type != null? ProtoAdapter.INT32.encodedSizeWithTag(3, value.type):0);
      return size + value.unknownFields().size();
    }

    public final void encode(ProtoWriter writer, Object object) throws IOException {
      AdPos value = (AdPos)object;
      if(value.id != null) {
        ProtoAdapter.STRING.encodeWithTag (writer, 1, value.id);
      }

      if(value.pkgName != null) {
        ProtoAdapter.STRING.encodeWithTag (writer, 2, value.pkgName);
      }

      if(value.type != null) {
        ProtoAdapter.INT32.encodeWithTag (writer, 3, value.type);
      }

      writer.writeBytes(value.unknownFields());
    }

    /**
     * Reads tags until nextTag returns -1, then closes the scope with the token from beginMessage
     * and builds. If a tag repeats, the later value overwrites the earlier one.
     */
    public final Object decode(ProtoReader reader) throws IOException {
      AdPos.Builder builder = new AdPos.Builder();
      long token = reader.beginMessage();

      while(true) {
        int nextTag = reader.nextTag();
        if(nextTag == -1L) {
          reader.endMessage(token);
          return builder.build();
        }

        switch(nextTag) {
        case 1:
          builder.id(ProtoAdapter.STRING.decode(reader));
          break;
        case 2:
          builder.pkgName(ProtoAdapter.STRING.decode(reader));
          break;
        case 3:
          builder.type(ProtoAdapter.INT32.decode(reader));
          break;
        // Any other tag is read with the raw adapter for its wire encoding and stored as an
        // unknown field, so encode writes it back.
        default:
          FieldEncoding fieldEncoding = reader.peekFieldEncoding();
          builder.addUnknownField(nextTag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
        }
      }
    }

    /**
     * Keeps all three fields and drops only the unknown fields.
     */
    public final Object redact(Object object) {
      AdPos.Builder builder = ((AdPos)object).newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }

  /**
   * Decode and newBuilder set these fields directly, and each setter returns this for chaining. A
   * field left null is omitted from the encoded bytes.
   */
  public static final class Builder extends com.squareup.wire.Message.Builder {
    public String id;
    public String pkgName;
    public Integer type;

    public final AdPos build() {
      return new AdPos (this.id, this.pkgName, this.type, super.buildUnknownFields());
    }

    public final AdPos.Builder id(String id) {
      this.id = id;
      return this;
    }

    public final AdPos.Builder pkgName(String pkgName) {
      this.pkgName = pkgName;
      return this;
    }

    public final AdPos.Builder type(Integer type) {
      this.type = type;
      return this;
    }
  }
}
