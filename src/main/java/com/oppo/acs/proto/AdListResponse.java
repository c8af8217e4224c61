/*
 * Protobuf message holding a response code, a message string, a repeated list of AdInfo entries
 * and two prefetch values, with its Wire adapter and Builder. The adapter decodes tags into a
 * Builder and then builds, and it encodes the immutable fields back out, skipping any that are
 * null. Unrecognized tags are stored on the builder and written back after the known fields, so a
 * decode-encode round trip keeps them. To change a message, call newBuilder, edit the copy and
 * build a new message.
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
import java.util.List;

import okio.ByteString;

public final class AdListResponse extends Message {
  /**
   * Passed to every instance through the superclass constructor and assigned in the static block,
   * so it is set before any instance can exist.
   */
  public static final ProtoAdapter ADAPTER;

  public static final String DEFAULT_MSG = "";
  public static final Integer DEFAULT_CODE = 0;
  public static final Long DEFAULT_LASTPREFETCHTIME = 0L;
  public static final Integer DEFAULT_PREFETCHPICCNT = 0;
  private static final long serialVersionUID = 0L;

  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#INT32"
  )
  public final Integer code;

  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String msg;

  /**
   * Each tag-3 record decodes to one AdInfo. The builder starts this list empty, so a response
   * with no entries gets an empty list rather than null.
   */
  @WireField(
      tag = 3,
      adapter = "com.oppo.acs.proto.AdInfo#ADAPTER",
      label = WireField.Label.REPEATED
  )
  public final List adList;

  @WireField(
      tag = 4,
      adapter = "com.squareup.wire.ProtoAdapter#INT64"
  )
  public final Long lastPreFetchTime;

  @WireField(
      tag = 5,
      adapter = "com.squareup.wire.ProtoAdapter#INT32"
  )
  public final Integer preFetchPicCnt;

  static {
    ADAPTER = new AdListResponseAdapter();
  }

  public AdListResponse(Integer code, String msg, List adList, Long lastPreFetchTime, Integer preFetchPicCnt) {
    this(code, msg, adList, lastPreFetchTime, preFetchPicCnt, ByteString.EMPTY);
  }

  public AdListResponse(Integer code, String msg, List adList, Long lastPreFetchTime, Integer preFetchPicCnt, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.code = code;
    this.msg = msg;
    // Internal.immutableCopyOf gives the message its own read-only list, so later edits to the
    // builder's list do not reach it.
    this.adList = Internal.immutableCopyOf("adList", adList);
    this.lastPreFetchTime = lastPreFetchTime;
    this.preFetchPicCnt = preFetchPicCnt;
  }

  /**
   * Two messages are equal only when the unknown fields and all five fields match. Internal.equals
   * treats two nulls as equal.
   */
  public final boolean equals(Object object) {
    if(object == this) {
      return true;
    } else if(!(object instanceof AdListResponse)) {
      return false;
    } else {
      AdListResponse o = (AdListResponse)object;
      return this.unknownFields().equals(o.unknownFields()) && Internal.equals (this.code, o.code) && Internal.equals (this.msg, o.msg) && this.adList.equals(o.adList) && Internal.equals (this.lastPreFetchTime, o.lastPreFetchTime) && Internal.equals (this.preFetchPicCnt, o.preFetchPicCnt);
    }
  }

  /**
   * Folds h = h*37 + fieldHash over the unknown fields, code, msg, adList, lastPreFetchTime and
   * preFetchPicCnt, in that order, with a null field counting as 0. The result is cached in the
   * inherited hashCode field, where 0 means not yet computed, so a message whose real hash is 0
   * recomputes it on every call.
   */
  public final int hashCode() {
    int result = this.hashCode;
    if(result == 0) {
      result = this.unknownFields().hashCode() * 37;
      int fieldHash;
      if (this.code != null) {
        fieldHash = this.code.hashCode();
      } else {
        fieldHash = 0;
      }

      int partial = (result + fieldHash) * 37;
      if(this.msg != null) {
        fieldHash = this.msg.hashCode();
      } else {
        fieldHash = 0;
      }

      result = (partial + fieldHash) * 37;
      partial = this.adList.hashCode();
      int timeHash;
      if(this.lastPreFetchTime != null) {
        timeHash = this.lastPreFetchTime.hashCode();
      } else {
        timeHash = 0;
      }

      result = (result + partial) * 37 + timeHash;
      if(this.preFetchPicCnt != null) {
        fieldHash = this.preFetchPicCnt.hashCode();
      } else {
        fieldHash = 0;
      }

      result = result * 37 + fieldHash;
      this.hashCode = result;
    }

    return result;
  }

  /**
   * Copies every field and the unknown fields into a fresh Builder. Internal.copyOf gives the
   * builder its own mutable list, so edits to builder.adList leave this message unchanged.
   */
  public final AdListResponse.Builder newBuilder() {
    AdListResponse.Builder builder = new AdListResponse.Builder();
    builder.code = this.code;
    builder.msg = this.msg;
    builder.adList = Internal.copyOf("adList", this.adList);
    builder.lastPreFetchTime = this.lastPreFetchTime;
    builder.preFetchPicCnt = this.preFetchPicCnt;
    builder.addUnknownFields(this.unknownFields());
    return builder;
  }

  public final String toString() {
    StringBuilder builder = new StringBuilder();
    if(this.code != null) {
      builder.append(", code=").append(this.code);
    }

    if(this.msg != null) {
      builder.append(", msg=").append(this.msg);
    }

    if(!this.adList.isEmpty()) {
      builder.append(", adList=").append(this.adList);
    }

    if(this.lastPreFetchTime != null) {
      builder.append(", lastPreFetchTime=").append(this.lastPreFetchTime);
    }

    if(this.preFetchPicCnt != null) {
      builder.append(", preFetchPicCnt=").append(this.preFetchPicCnt);
    }

    // Each present field was appended with a leading ", ", and this call replaces the first two
    // characters with the class prefix. For example, a message with only code=0 gives
    // "AdListResponse{code=0}". If nothing was appended, replace clamps its end index and the
    // result is "AdListResponse{}".
    return builder.replace(0, 2, "AdListResponse{").append('}').toString();
  }

  /**
   * encodedSize must count exactly the bytes that encode writes, because a nested message is
   * framed by its byte length (LENGTH_DELIMITED).
   */
  private static final class AdListResponseAdapter extends ProtoAdapter {
    AdListResponseAdapter() {
      super(FieldEncoding.LENGTH_DELIMITED, AdListResponse.class);
    }

    /**
     * Counts tag and value sizes only for non-null fields, adds every adList element (zero bytes
     * when the list is empty), and adds the raw length of the unknown fields.
     */
    public final int encodedSize(Object object) {
      AdListResponse value = (AdListResponse)object;
      int size = (value.code != null? ProtoAdapter.INT32.encodedSizeWithTag(1, value.code):0) + (value.msg != null? ProtoAdapter.STRING.encodedSizeWithTag(2, value.msg):0) + AdInfo.ADAPTER.asRepeated().encodedSizeWithTag(3, value.adList) + (value.lastPreFetchTime != null? ProtoAdapter.INT64.encodedSizeWithTag(4, value.lastPreFetchTime):0) + (value.preFetchPicCnt != null? ProtoAdapter.INT32.encodedSizeWithTag(5, value.preFetchPicCnt):0);
      return size + value.unknownFields().size();
    }

    public final void encode(ProtoWriter writer, Object object) throws IOException {
      AdListResponse value = (AdListResponse)object;
      if(value.code != null) {
        ProtoAdapter.INT32.encodeWithTag (writer, 1, value.code);
      }

      if(value.msg != null) {
        ProtoAdapter.STRING.encodeWithTag (writer, 2, value.msg);
      }

      // Writes one tag-3 record for each AdInfo. An empty list writes nothing. Unknown bytes are
      // written last, after all known fields.
      AdInfo.ADAPTER.asRepeated().encodeWithTag(writer, 3, value.adList);
      if(value.lastPreFetchTime != null) {
        ProtoAdapter.INT64.encodeWithTag (writer, 4, value.lastPreFetchTime);
      }

      if(value.preFetchPicCnt != null) {
        ProtoAdapter.INT32.encodeWithTag (writer, 5, value.preFetchPicCnt);
      }

      writer.writeBytes(value.unknownFields());
    }

    /**
     * Routes each known tag into the builder and stores any other tag as an unknown field, then
     * builds once the message ends. If a scalar tag appears twice, its setter overwrites the
     * value, so the last one wins.
     */
    public final Object decode(ProtoReader reader) throws IOException {
      AdListResponse.Builder builder = new AdListResponse.Builder();
      long token = reader.beginMessage();

      while(true) {
        int nextTag = reader.nextTag();
        // nextTag returns -1 at the end of this message. endMessage then closes the scope that
        // beginMessage opened, using the same token.
        if(nextTag == -1L) {
          reader.endMessage(token);
          return builder.build();
        }

        switch(nextTag) {
        case 1:
          builder.code(ProtoAdapter.INT32.decode(reader));
          break;
        case 2:
          builder.msg(ProtoAdapter.STRING.decode(reader));
          break;
        case 3:
          // Adds straight to builder.adList, which the Builder constructor made mutable. Each
          // occurrence of tag 3 adds one element.
          builder.adList.add(AdInfo.ADAPTER.decode(reader));
          break;
        case 4:
          builder.lastPreFetchTime(ProtoAdapter.INT64.decode(reader));
          break;
        case 5:
          builder.preFetchPicCnt(ProtoAdapter.INT32.decode(reader));
          break;
        // Reads the value with the raw adapter for its wire encoding and keeps it, so encode
        // writes it back unchanged.
        default:
          FieldEncoding fieldEncoding = reader.peekFieldEncoding();
          builder.addUnknownField(nextTag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
        }
      }
    }

    /**
     * Returns a copy in which each AdInfo is redacted by its own adapter and every unknown field
     * is dropped. The scalar fields stay as they are.
     */
    public final Object redact(Object object) {
      AdListResponse.Builder builder = ((AdListResponse)object).newBuilder();
      Internal.redactElements(builder.adList, AdInfo.ADAPTER);
      builder.clearUnknownFields();
      return builder.build();
    }
  }

  public static final class Builder extends com.squareup.wire.Message.Builder {
    public Integer code;
    public String msg;
    public List adList;
    public Long lastPreFetchTime;
    public Integer preFetchPicCnt;

    /**
     * Starts adList as an empty mutable list, so decode can add to it directly.
     */
    public Builder() {
      this.adList = Internal.newMutableList();
    }

    /**
     * Rejects a list that contains null elements, then keeps the caller's list object itself. The
     * list is copied only when build creates the message.
     */
    public final AdListResponse.Builder adList(List adList) {
      Internal.checkElementsNotNull(adList);
      this.adList = adList;
      return this;
    }

    public final AdListResponse build() {
      return new AdListResponse (this.code, this.msg, this.adList, this.lastPreFetchTime, this.preFetchPicCnt, super.buildUnknownFields());
    }

    public final AdListResponse.Builder code(Integer code) {
      this.code = code;
      return this;
    }

    public final AdListResponse.Builder lastPreFetchTime(Long lastPreFetchTime) {
      this.lastPreFetchTime = lastPreFetchTime;
      return this;
    }

    public final AdListResponse.Builder msg(String msg) {
      this.msg = msg;
      return this;
    }

    public final AdListResponse.Builder preFetchPicCnt(Integer preFetchPicCnt) {
      this.preFetchPicCnt = preFetchPicCnt;
      return this;
    }
  }
}
