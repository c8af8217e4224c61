/*
 * Defines an immutable protobuf message with twenty optional fields, built on the Wire runtime.
 * Fifteen fields are single strings, pkgNames is a repeated string, lastPreFetchTime is a 64-bit
 * integer, and adPosId, w and h are 32-bit integers. Values are gathered in the mutable Builder,
 * and build() freezes them through the full constructor. ADAPTER turns a message into protobuf
 * bytes and back: decode fills a fresh Builder tag by tag, then calls build(). Tags the adapter
 * does not recognise are kept as raw unknown fields, so they survive a decode/encode round trip
 * and take part in equality.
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

public final class AdListRequest extends Message<AdListRequest, AdListRequest.Builder> {
  /**
   * Shared, stateless codec instance; the constructor passes it to the Message superclass, so
   * every AdListRequest encodes through this single adapter.
   */
  public static final ProtoAdapter ADAPTER = new AdListRequestAdapter();

  /**
   * The constructor never falls back to these DEFAULT_ values: a field that was not set or not
   * present on the wire stays null, and reading code must handle null itself.
   */
  public static final String DEFAULT_ANDROIDVERSION = "";

  public static final String DEFAULT_APPVERSION = "";

  public static final String DEFAULT_CATEGORY = "";

  public static final String DEFAULT_CHANNEL = "";

  public static final String DEFAULT_ENTERID = "";

  public static final String DEFAULT_IMEI = "";

  public static final String DEFAULT_MODEL = "";

  public static final String DEFAULT_NETWORKID = "";

  public static final String DEFAULT_OSVERSION = "";

  public static final String DEFAULT_POSID = "";

  public static final String DEFAULT_ROMVERSION = "";

  public static final String DEFAULT_SDKVERSION = "";

  public static final String DEFAULT_SHOWSTAT = "";

  public static final String DEFAULT_SSOID = "";

  public static final String DEFAULT_SYSTEMID = "";

  /**
   * Boxed Long zero, matching the INT64 adapter used for tag 16.
   */
  public static final Long DEFAULT_LASTPREFETCHTIME = 0L;

  public static final Integer DEFAULT_ADPOSID = 0;

  public static final Integer DEFAULT_W = 0;

  public static final Integer DEFAULT_H = 0;

  private static final long serialVersionUID = 0L;

  /**
   * The tag number is the field's key on the wire. It must stay identical across this annotation,
   * encodedSize, encode and the decode switch, and must match the peer's schema, or values land in
   * the wrong field or end up as unknown fields.
   */
  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String imei;

  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String ssoId;

  @WireField(
      tag = 3,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String model;

  @WireField(
      tag = 4,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String osVersion;

  @WireField(
      tag = 5,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String romVersion;

  @WireField(
      tag = 6,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String androidVersion;

  @WireField(
      tag = 7,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String sdkVersion;

  @WireField(
      tag = 8,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String channel;

  @WireField(
      tag = 9,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String systemId;

  @WireField(
      tag = 10,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String category;

  @WireField(
      tag = 11,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String appVersion;

  @WireField(
      tag = 12,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String networkId;

  /**
   * Repeated field: each element is written as its own tag-13 record. equals, hashCode and
   * toString use this list without a null check, so a built message always relies on it being
   * non-null.
   */
  @WireField(
      tag = 13,
      adapter = "com.squareup.wire.ProtoAdapter#STRING",
      label = WireField.Label.REPEATED
  )
  public final List<String> pkgNames;

  @WireField(
      tag = 14,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String enterId;

  @WireField(
      tag = 15,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String showStat;

  /**
   * INT64 is a plain varint, so a negative value costs ten bytes on the wire, while small
   * non-negative values cost one or two.
   */
  @WireField(
      tag = 16,
      adapter = "com.squareup.wire.ProtoAdapter#INT64"
  )
  public final Long lastPreFetchTime;

  /**
   * INT32 also encodes negatives as ten-byte sign-extended varints, and the same holds for w and
   * h.
   */
  @WireField(
      tag = 17,
      adapter = "com.squareup.wire.ProtoAdapter#INT32"
  )
  public final Integer adPosId;

  @WireField(
      tag = 18,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String posId;

  @WireField(
      tag = 19,
      adapter = "com.squareup.wire.ProtoAdapter#INT32"
  )
  public final Integer w;

  @WireField(
      tag = 20,
      adapter = "com.squareup.wire.ProtoAdapter#INT32"
  )
  public final Integer h;

  /**
   * Convenience form for messages built in code, which start with no unknown fields
   * (ByteString.EMPTY).
   */
  public AdListRequest(String imei, String ssoId, String model, String osVersion, String romVersion, String androidVersion, String sdkVersion, String channel, String systemId, String category, String appVersion, String networkId, List<String> pkgNames, String enterId, String showStat, Long lastPreFetchTime, Integer adPosId, String posId, Integer w, Integer h) {
    this(imei, ssoId, model, osVersion, romVersion, androidVersion, sdkVersion, channel, systemId, category, appVersion, networkId, pkgNames, enterId, showStat, lastPreFetchTime, adPosId, posId, w, h, ByteString.EMPTY);
  }

  /**
   * Canonical constructor that build() ends in. The superclass keeps the adapter and the raw
   * unknown-field bytes, and every other argument is stored as given, nulls included.
   */
  public AdListRequest(String imei, String ssoId, String model, String osVersion, String romVersion, String androidVersion, String sdkVersion, String channel, String systemId, String category, String appVersion, String networkId, List<String> pkgNames, String enterId, String showStat, Long lastPreFetchTime, Integer adPosId, String posId, Integer w, Integer h, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.imei = imei;
    this.ssoId = ssoId;
    this.model = model;
    this.osVersion = osVersion;
    this.romVersion = romVersion;
    this.androidVersion = androidVersion;
    this.sdkVersion = sdkVersion;
    this.channel = channel;
    this.systemId = systemId;
    this.category = category;
    this.appVersion = appVersion;
    this.networkId = networkId;
    // The list goes through Internal.immutableCopyOf, so later changes made through a Builder's
    // list do not show through the finished message.
    this.pkgNames = Internal.immutableCopyOf("pkgNames", pkgNames);
    this.enterId = enterId;
    this.showStat = showStat;
    this.lastPreFetchTime = lastPreFetchTime;
    this.adPosId = adPosId;
    this.posId = posId;
    this.w = w;
    this.h = h;
  }

  @Override
  public final boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof AdListRequest)) return false;
    AdListRequest o = (AdListRequest) other;
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(imei, o.imei)
        && Internal.equals(ssoId, o.ssoId)
        && Internal.equals(model, o.model)
        && Internal.equals(osVersion, o.osVersion)
        && Internal.equals(romVersion, o.romVersion)
        && Internal.equals(androidVersion, o.androidVersion)
        && Internal.equals(sdkVersion, o.sdkVersion)
        && Internal.equals(channel, o.channel)
        && Internal.equals(systemId, o.systemId)
        && Internal.equals(category, o.category)
        && Internal.equals(appVersion, o.appVersion)
        && Internal.equals(networkId, o.networkId)
        && pkgNames.equals(o.pkgNames)
        && Internal.equals(enterId, o.enterId)
        && Internal.equals(showStat, o.showStat)
        && Internal.equals(lastPreFetchTime, o.lastPreFetchTime)
        && Internal.equals(adPosId, o.adPosId)
        && Internal.equals(posId, o.posId)
        && Internal.equals(w, o.w)
        && Internal.equals(h, o.h);
  }

  @Override
  public final int hashCode() {
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (imei != null ? imei.hashCode() : 0);
      result = result * 37 + (ssoId != null ? ssoId.hashCode() : 0);
      result = result * 37 + (model != null ? model.hashCode() : 0);
      result = result * 37 + (osVersion != null ? osVersion.hashCode() : 0);
      result = result * 37 + (romVersion != null ? romVersion.hashCode() : 0);
      result = result * 37 + (androidVersion != null ? androidVersion.hashCode() : 0);
      result = result * 37 + (sdkVersion != null ? sdkVersion.hashCode() : 0);
      result = result * 37 + (channel != null ? channel.hashCode() : 0);
      result = result * 37 + (systemId != null ? systemId.hashCode() : 0);
      result = result * 37 + (category != null ? category.hashCode() : 0);
      result = result * 37 + (appVersion != null ? appVersion.hashCode() : 0);
      result = result * 37 + (networkId != null ? networkId.hashCode() : 0);
      result = result * 37 + pkgNames.hashCode();
      result = result * 37 + (enterId != null ? enterId.hashCode() : 0);
      result = result * 37 + (showStat != null ? showStat.hashCode() : 0);
      result = result * 37 + (lastPreFetchTime != null ? lastPreFetchTime.hashCode() : 0);
      result = result * 37 + (adPosId != null ? adPosId.hashCode() : 0);
      result = result * 37 + (posId != null ? posId.hashCode() : 0);
      result = result * 37 + (w != null ? w.hashCode() : 0);
      result = result * 37 + (h != null ? h.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public final Builder newBuilder() {
    Builder builder = new Builder();
    builder.imei = imei;
    builder.ssoId = ssoId;
    builder.model = model;
    builder.osVersion = osVersion;
    builder.romVersion = romVersion;
    builder.androidVersion = androidVersion;
    builder.sdkVersion = sdkVersion;
    builder.channel = channel;
    builder.systemId = systemId;
    builder.category = category;
    builder.appVersion = appVersion;
    builder.networkId = networkId;
    // The builder gets its own mutable list, so adding to builder.pkgNames does not touch this
    // message's immutable list.
    builder.pkgNames = Internal.copyOf("pkgNames", pkgNames);
    builder.enterId = enterId;
    builder.showStat = showStat;
    builder.lastPreFetchTime = lastPreFetchTime;
    builder.adPosId = adPosId;
    builder.posId = posId;
    builder.w = w;
    builder.h = h;
    // Unknown fields are carried over, so a copy made through the builder still re-encodes them.
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public final String toString() {
    StringBuilder builder = new StringBuilder();
    if (imei != null) builder.append(", imei=").append(imei);
    if (ssoId != null) builder.append(", ssoId=").append(ssoId);
    if (model != null) builder.append(", model=").append(model);
    if (osVersion != null) builder.append(", osVersion=").append(osVersion);
    if (romVersion != null) builder.append(", romVersion=").append(romVersion);
    if (androidVersion != null) builder.append(", androidVersion=").append(androidVersion);
    if (sdkVersion != null) builder.append(", sdkVersion=").append(sdkVersion);
    if (channel != null) builder.append(", channel=").append(channel);
    if (systemId != null) builder.append(", systemId=").append(systemId);
    if (category != null) builder.append(", category=").append(category);
    if (appVersion != null) builder.append(", appVersion=").append(appVersion);
    if (networkId != null) builder.append(", networkId=").append(networkId);
    if (!pkgNames.isEmpty()) builder.append(", pkgNames=").append(pkgNames);
    if (enterId != null) builder.append(", enterId=").append(enterId);
    if (showStat != null) builder.append(", showStat=").append(showStat);
    if (lastPreFetchTime != null) builder.append(", lastPreFetchTime=").append(lastPreFetchTime);
    if (adPosId != null) builder.append(", adPosId=").append(adPosId);
    if (posId != null) builder.append(", posId=").append(posId);
    if (w != null) builder.append(", w=").append(w);
    if (h != null) builder.append(", h=").append(h);
    return builder.replace(0, 2, "AdListRequest{").append('}').toString();
  }

  /**
   * Declared LENGTH_DELIMITED because a message nested inside another is written as a length
   * prefix followed by its bytes.
   */
  private static final class AdListRequestAdapter extends ProtoAdapter<AdListRequest> {
    AdListRequestAdapter() {
      super(FieldEncoding.LENGTH_DELIMITED, AdListRequest.class);
    }

    @Override
    public int encodedSize(AdListRequest value) {
      return (value.imei != null ? ProtoAdapter.STRING.encodedSizeWithTag(1, value.imei) : 0)
          + (value.ssoId != null ? ProtoAdapter.STRING.encodedSizeWithTag(2, value.ssoId) : 0)
          + (value.model != null ? ProtoAdapter.STRING.encodedSizeWithTag(3, value.model) : 0)
          + (value.osVersion != null ? ProtoAdapter.STRING.encodedSizeWithTag(4, value.osVersion) : 0)
          + (value.romVersion != null ? ProtoAdapter.STRING.encodedSizeWithTag(5, value.romVersion) : 0)
          + (value.androidVersion != null ? ProtoAdapter.STRING.encodedSizeWithTag(6, value.androidVersion) : 0)
          + (value.sdkVersion != null ? ProtoAdapter.STRING.encodedSizeWithTag(7, value.sdkVersion) : 0)
          + (value.channel != null ? ProtoAdapter.STRING.encodedSizeWithTag(8, value.channel) : 0)
          + (value.systemId != null ? ProtoAdapter.STRING.encodedSizeWithTag(9, value.systemId) : 0)
          + (value.category != null ? ProtoAdapter.STRING.encodedSizeWithTag(10, value.category) : 0)
          + (value.appVersion != null ? ProtoAdapter.STRING.encodedSizeWithTag(11, value.appVersion) : 0)
          + (value.networkId != null ? ProtoAdapter.STRING.encodedSizeWithTag(12, value.networkId) : 0)
          + ProtoAdapter.STRING.asRepeated().encodedSizeWithTag(13, value.pkgNames)
          + (value.enterId != null ? ProtoAdapter.STRING.encodedSizeWithTag(14, value.enterId) : 0)
          + (value.showStat != null ? ProtoAdapter.STRING.encodedSizeWithTag(15, value.showStat) : 0)
          + (value.lastPreFetchTime != null ? ProtoAdapter.INT64.encodedSizeWithTag(16, value.lastPreFetchTime) : 0)
          + (value.adPosId != null ? ProtoAdapter.INT32.encodedSizeWithTag(17, value.adPosId) : 0)
          + (value.posId != null ? ProtoAdapter.STRING.encodedSizeWithTag(18, value.posId) : 0)
          + (value.w != null ? ProtoAdapter.INT32.encodedSizeWithTag(19, value.w) : 0)
          + (value.h != null ? ProtoAdapter.INT32.encodedSizeWithTag(20, value.h) : 0)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, AdListRequest value) throws IOException {
      if (value.imei != null) ProtoAdapter.STRING.encodeWithTag(writer, 1, value.imei);
      if (value.ssoId != null) ProtoAdapter.STRING.encodeWithTag(writer, 2, value.ssoId);
      if (value.model != null) ProtoAdapter.STRING.encodeWithTag(writer, 3, value.model);
      if (value.osVersion != null) ProtoAdapter.STRING.encodeWithTag(writer, 4, value.osVersion);
      if (value.romVersion != null) ProtoAdapter.STRING.encodeWithTag(writer, 5, value.romVersion);
      if (value.androidVersion != null) ProtoAdapter.STRING.encodeWithTag(writer, 6, value.androidVersion);
      if (value.sdkVersion != null) ProtoAdapter.STRING.encodeWithTag(writer, 7, value.sdkVersion);
      if (value.channel != null) ProtoAdapter.STRING.encodeWithTag(writer, 8, value.channel);
      if (value.systemId != null) ProtoAdapter.STRING.encodeWithTag(writer, 9, value.systemId);
      if (value.category != null) ProtoAdapter.STRING.encodeWithTag(writer, 10, value.category);
      if (value.appVersion != null) ProtoAdapter.STRING.encodeWithTag(writer, 11, value.appVersion);
      if (value.networkId != null) ProtoAdapter.STRING.encodeWithTag(writer, 12, value.networkId);
      // Writes nothing for an empty list; otherwise one tag-13 record per element, in list order.
      ProtoAdapter.STRING.asRepeated().encodeWithTag(writer, 13, value.pkgNames);
      if (value.enterId != null) ProtoAdapter.STRING.encodeWithTag(writer, 14, value.enterId);
      if (value.showStat != null) ProtoAdapter.STRING.encodeWithTag(writer, 15, value.showStat);
      if (value.lastPreFetchTime != null) ProtoAdapter.INT64.encodeWithTag(writer, 16, value.lastPreFetchTime);
      if (value.adPosId != null) ProtoAdapter.INT32.encodeWithTag(writer, 17, value.adPosId);
      if (value.posId != null) ProtoAdapter.STRING.encodeWithTag(writer, 18, value.posId);
      if (value.w != null) ProtoAdapter.INT32.encodeWithTag(writer, 19, value.w);
      if (value.h != null) ProtoAdapter.INT32.encodeWithTag(writer, 20, value.h);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public AdListRequest decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          // A scalar tag that appears more than once simply overwrites the earlier value, so the
          // last occurrence wins. If tag 3 arrives as "A" and then "B", model ends up as "B".
          case 1: builder.imei(ProtoAdapter.STRING.decode(reader)); break;
          case 2: builder.ssoId(ProtoAdapter.STRING.decode(reader)); break;
          case 3: builder.model(ProtoAdapter.STRING.decode(reader)); break;
          case 4: builder.osVersion(ProtoAdapter.STRING.decode(reader)); break;
          case 5: builder.romVersion(ProtoAdapter.STRING.decode(reader)); break;
          case 6: builder.androidVersion(ProtoAdapter.STRING.decode(reader)); break;
          case 7: builder.sdkVersion(ProtoAdapter.STRING.decode(reader)); break;
          case 8: builder.channel(ProtoAdapter.STRING.decode(reader)); break;
          case 9: builder.systemId(ProtoAdapter.STRING.decode(reader)); break;
          case 10: builder.category(ProtoAdapter.STRING.decode(reader)); break;
          case 11: builder.appVersion(ProtoAdapter.STRING.decode(reader)); break;
          case 12: builder.networkId(ProtoAdapter.STRING.decode(reader)); break;
          // Tag 13 appends rather than replaces, so every occurrence adds one element, duplicates
          // included, in the order received.
          case 13: builder.pkgNames.add(ProtoAdapter.STRING.decode(reader)); break;
          case 14: builder.enterId(ProtoAdapter.STRING.decode(reader)); break;
          case 15: builder.showStat(ProtoAdapter.STRING.decode(reader)); break;
          case 16: builder.lastPreFetchTime(ProtoAdapter.INT64.decode(reader)); break;
          case 17: builder.adPosId(ProtoAdapter.INT32.decode(reader)); break;
          case 18: builder.posId(ProtoAdapter.STRING.decode(reader)); break;
          case 19: builder.w(ProtoAdapter.INT32.decode(reader)); break;
          case 20: builder.h(ProtoAdapter.INT32.decode(reader)); break;
          // An unrecognised tag is read with the raw adapter for its wire type and kept in the
          // builder, which is what lets encode write it back unchanged.
          default: {
            FieldEncoding fieldEncoding = reader.peekFieldEncoding();
            Object value = fieldEncoding.rawProtoAdapter().decode(reader);
            builder.addUnknownField(tag, fieldEncoding, value);
          }
        }
      }
      reader.endMessage(token);
      // No field is required, so build() succeeds however few tags were present, and missing
      // fields simply stay null.
      return builder.build();
    }

    @Override
    public AdListRequest redact(AdListRequest value) {
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }

  /**
   * Mutable counterpart of the message. Its public fields can be set directly or through the
   * chained setters, and build() may be called repeatedly to produce independent messages.
   */
  public static final class Builder extends Message.Builder<AdListRequest, Builder> {
    public String imei;

    public String ssoId;

    public String model;

    public String osVersion;

    public String romVersion;

    public String androidVersion;

    public String sdkVersion;

    public String channel;

    public String systemId;

    public String category;

    public String appVersion;

    public String networkId;

    /**
     * Must stay non-null for decode and build; the constructor and the pkgNames setter are the
     * only code here that assigns it.
     */
    public List<String> pkgNames;

    public String enterId;

    public String showStat;

    public Long lastPreFetchTime;

    public Integer adPosId;

    public String posId;

    public Integer w;

    public Integer h;

    /**
     * Starting with an empty mutable list lets decode call pkgNames.add without checking for null
     * first.
     */
    public Builder() {
      pkgNames = Internal.newMutableList();
    }

    public Builder imei(String imei) {
      this.imei = imei;
      return this;
    }

    public Builder ssoId(String ssoId) {
      this.ssoId = ssoId;
      return this;
    }

    public Builder model(String model) {
      this.model = model;
      return this;
    }

    public Builder osVersion(String osVersion) {
      this.osVersion = osVersion;
      return this;
    }

    public Builder romVersion(String romVersion) {
      this.romVersion = romVersion;
      return this;
    }

    public Builder androidVersion(String androidVersion) {
      this.androidVersion = androidVersion;
      return this;
    }

    public Builder sdkVersion(String sdkVersion) {
      this.sdkVersion = sdkVersion;
      return this;
    }

    public Builder channel(String channel) {
      this.channel = channel;
      return this;
    }

    public Builder systemId(String systemId) {
      this.systemId = systemId;
      return this;
    }

    public Builder category(String category) {
      this.category = category;
      return this;
    }

    public Builder appVersion(String appVersion) {
      this.appVersion = appVersion;
      return this;
    }

    public Builder networkId(String networkId) {
      this.networkId = networkId;
      return this;
    }

    /**
     * checkElementsNotNull rejects null elements up front. The caller's list is stored by
     * reference, so adding to builder.pkgNames afterwards writes into that same list, and a list
     * that cannot be modified would then make such adds fail. build() takes its own immutable
     * copy.
     */
    public Builder pkgNames(List<String> pkgNames) {
      Internal.checkElementsNotNull(pkgNames);
      this.pkgNames = pkgNames;
      return this;
    }

    public Builder enterId(String enterId) {
      this.enterId = enterId;
      return this;
    }

    public Builder showStat(String showStat) {
      this.showStat = showStat;
      return this;
    }

    public Builder lastPreFetchTime(Long lastPreFetchTime) {
      this.lastPreFetchTime = lastPreFetchTime;
      return this;
    }

    public Builder adPosId(Integer adPosId) {
      this.adPosId = adPosId;
      return this;
    }

    public Builder posId(String posId) {
      this.posId = posId;
      return this;
    }

    public Builder w(Integer w) {
      this.w = w;
      return this;
    }

    public Builder h(Integer h) {
      this.h = h;
      return this;
    }

    @Override
    public AdListRequest build() {
      return new AdListRequest(imei, ssoId, model, osVersion, romVersion, androidVersion, sdkVersion, channel, systemId, category, appVersion, networkId, pkgNames, enterId, showStat, lastPreFetchTime, adPosId, posId, w, h, super.buildUnknownFields());
    }
  }
}
