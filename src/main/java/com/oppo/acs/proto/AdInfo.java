/*
 * Defines a Wire protocol-buffer message with 29 numbered fields plus preserved unknown fields,
 * together with its codec and a mutable builder. Decoding runs through AdInfoAdapter.decode, which
 * reads tags until the reader reports -1, fills an AdInfo.Builder and calls build, and build hands
 * every field to the full constructor. Encoding goes the other way through encode, and encodedSize
 * must report exactly the number of bytes encode writes. Built instances never change: to alter
 * one, call newBuilder, edit the builder and build again. The tag in each @WireField annotation,
 * the matching switch case in decoding and the number passed to encodeWithTag and
 * encodedSizeWithTag must all agree.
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

/**
 * Scalar fields are nullable boxed values or strings, where null means the field is absent and
 * encoding skips it. Each of the seven repeated fields is a List that equals, hashCode, toString
 * and the adapter use without a null check.
 */
public final class AdInfo extends Message {
   /**
    * A single shared codec for this type, passed to the Message superclass by the constructor. It
    * is the adapter that the annotations and other messages refer to as AdInfo's, in the same way
    * these fields refer to AdPos.ADAPTER and TimeSec.ADAPTER for their nested elements.
    */
   public static final ProtoAdapter ADAPTER = new AdInfo.AdInfoAdapter();
   /**
    * Nothing in this class puts these DEFAULT_ values in place of null fields. A field that was
    * missing on the wire, or never set on the builder, reads back as null rather than as the
    * matching constant, so code that reads the fields must handle null itself.
    */
   public static final Long DEFAULT_ADID = Long.valueOf(0L);
   public static final Long DEFAULT_PLANID = Long.valueOf(0L);
   public static final String DEFAULT_TYPECODE = "";
   public static final String DEFAULT_CREATIVECODE = "";
   public static final String DEFAULT_TITLE = "";
   public static final String DEFAULT_DESC = "";
   public static final String DEFAULT_TARGETURL = "";
   public static final String DEFAULT_TRANSPARENT = "";
   public static final Integer DEFAULT_SHOWTIME = Integer.valueOf(0);
   public static final Long DEFAULT_ADEXPIRATIONTIME = Long.valueOf(0L);
   public static final Long DEFAULT_PLANEXPIRATIONTIME = Long.valueOf(0L);
   public static final Integer DEFAULT_SHOWLOGO = Integer.valueOf(0);
   public static final String DEFAULT_EXT = "";
   public static final String DEFAULT_MINSDKVERSION = "";
   public static final String DEFAULT_TEMPLATEURL = "";
   public static final String DEFAULT_TEMPLATEMD5 = "";
   public static final String DEFAULT_TEMPLATEDATA = "";
   public static final Integer DEFAULT_ORDERTYPE = Integer.valueOf(0);
   public static final Integer DEFAULT_COLORTYPE = Integer.valueOf(0);
   public static final String DEFAULT_PKGNAME = "";
   public static final Integer DEFAULT_MINAPPVER = Integer.valueOf(0);
   public static final Integer DEFAULT_MAXAPPVER = Integer.valueOf(0);
   private static final long serialVersionUID = 0L;
   /**
    * Field 1 is a signed 64-bit varint. Its number must match case 1 in both decode loops and the
    * 1 passed to INT64 in encode and in both size methods; changing only one of these breaks
    * round-tripping.
    */
   @WireField(
      adapter = "com.squareup.wire.ProtoAdapter#INT64",
      tag = 1
   )
   public final Long adId;
   @WireField(
      adapter = "com.squareup.wire.ProtoAdapter#INT64",
      tag = 2
   )
   public final Long planId;
   /**
    * Field 3 is a repeated nested message. It is not packed, so each element becomes its own tag-3
    * record, encoded by AdPos.ADAPTER with a length prefix, and decode appends one element per
    * tag-3 record in the order they arrive.
    */
   @WireField(
      adapter = "com.oppo.acs.proto.AdPos#ADAPTER",
      label = WireField.Label.REPEATED,
      tag = 3
   )
   public final List adPos;
   /**
    * Field 4 is written as a length prefix followed by UTF-8 bytes. If the input carries tag 4
    * more than once, decode keeps the last value because the builder setter overwrites the earlier
    * one.
    */
   @WireField(
      adapter = "com.squareup.wire.ProtoAdapter#STRING",
      tag = 4
   )
   public final String typeCode;
   @WireField(
      adapter = "com.squareup.wire.ProtoAdapter#STRING",
      tag = 5
   )
   public final String creativeCode;
   @WireField(
      adapter = "com.squareup.wire.ProtoAdapter#STRING",
      tag = 6
   )
   public final String title;
   @WireField(
      adapter = "com.squareup.wire.ProtoAdapter#STRING",
      tag = 7
   )
   public final String desc;
   @WireField(
      adapter = "com.squareup.wire.ProtoAdapter#STRING",
      tag = 8
   )
   public final String targetUrl;
   /**
    * Field 9 is a repeated string. Each URL occupies its own tag-9 record, an empty list writes no
    * bytes at all, and the order of the list is the order on the wire.
    */
   @WireField(
      adapter = "com.squareup.wire.ProtoAdapter#STRING",
      label = WireField.Label.REPEATED,
      tag = 9
   )
   public final List picUrls;
   @WireField(
      adapter = "com.squareup.wire.ProtoAdapter#STRING",
      label = WireField.Label.REPEATED,
      tag = 10
   )
   public final List exposeBeginUrls;
   @WireField(
      adapter = "com.squareup.wire.ProtoAdapter#STRING",
      label = WireField.Label.REPEATED,
      tag = 11
   )
   public final List exposeEndUrls;
   @WireField(
      adapter = "com.squareup.wire.ProtoAdapter#STRING",
      label = WireField.Label.REPEATED,
      tag = 12
   )
   public final List clickUrls;
   @WireField(
      adapter = "com.squareup.wire.ProtoAdapter#STRING",
      tag = 13
   )
   public final String transparent;
   /**
    * Field 14 uses INT32 encoding. A small non-negative value takes a single varint byte, while a
    * negative value is sign-extended to 64 bits and costs ten bytes, as in standard protobuf int32
    * encoding.
    */
   @WireField(
      adapter = "com.squareup.wire.ProtoAdapter#INT32",
      tag = 14
   )
   public final Integer showTime;
   /**
    * Field 15 is a repeated nested message handled the same way as adPos. redact also passes each
    * of its elements through TimeSec.ADAPTER.
    */
   @WireField(
      adapter = "com.oppo.acs.proto.TimeSec#ADAPTER",
      label = WireField.Label.REPEATED,
      tag = 15
   )
   public final List timeSec;
   /**
    * From field 16 onward the field key, (tag << 3) | wire type, is at least 128, so each key
    * needs two varint bytes instead of one. For tag 16 with varint type the key is 128, encoded as
    * 0x80 0x01.
    */
   @WireField(
      adapter = "com.squareup.wire.ProtoAdapter#INT64",
      tag = 16
   )
   public final Long adExpirationTime;
   @WireField(
      adapter = "com.squareup.wire.ProtoAdapter#INT64",
      tag = 17
   )
   public final Long planExpirationTime;
   @WireField(
      adapter = "com.squareup.wire.ProtoAdapter#INT32",
      tag = 18
   )
   public final Integer showLogo;
   @WireField(
      adapter = "com.squareup.wire.ProtoAdapter#STRING",
      tag = 19
   )
   public final String ext;
   @WireField(
      adapter = "com.squareup.wire.ProtoAdapter#STRING",
      tag = 20
   )
   public final String minSdkVersion;
   @WireField(
      adapter = "com.squareup.wire.ProtoAdapter#STRING",
      tag = 21
   )
   public final String templateUrl;
   @WireField(
      adapter = "com.squareup.wire.ProtoAdapter#STRING",
      tag = 22
   )
   public final String templateMd5;
   @WireField(
      adapter = "com.squareup.wire.ProtoAdapter#STRING",
      tag = 23
   )
   public final String templateData;
   /**
    * Field 24 is the only repeated field numbered above 15, so every element pays a two-byte key
    * plus its length prefix and bytes.
    */
   @WireField(
      adapter = "com.squareup.wire.ProtoAdapter#STRING",
      label = WireField.Label.REPEATED,
      tag = 24
   )
   public final List picMd5s;
   @WireField(
      adapter = "com.squareup.wire.ProtoAdapter#INT32",
      tag = 25
   )
   public final Integer orderType;
   @WireField(
      adapter = "com.squareup.wire.ProtoAdapter#INT32",
      tag = 26
   )
   public final Integer colorType;
   @WireField(
      adapter = "com.squareup.wire.ProtoAdapter#STRING",
      tag = 27
   )
   public final String pkgName;
   /**
    * Fields 28 and 29 are stored independently of each other; nothing here checks how minAppVer
    * relates to maxAppVer.
    */
   @WireField(
      adapter = "com.squareup.wire.ProtoAdapter#INT32",
      tag = 28
   )
   public final Integer minAppVer;
   @WireField(
      adapter = "com.squareup.wire.ProtoAdapter#INT32",
      tag = 29
   )
   public final Integer maxAppVer;

   /**
    * A convenience form that passes ByteString.EMPTY as the unknown fields, so a message made this
    * way carries no preserved bytes and encodes only its known fields.
    */
   public AdInfo(Long adId, Long planId, List adPos, String typeCode, String creativeCode, String title, String desc, String targetUrl, List picUrls, List exposeBeginUrls, List exposeEndUrls, List clickUrls, String transparent, Integer showTime, List timeSec, Long adExpirationTime, Long planExpirationTime, Integer showLogo, String ext, String minSdkVersion, String templateUrl, String templateMd5, String templateData, List picMd5s, Integer orderType, Integer colorType, String pkgName, Integer minAppVer, Integer maxAppVer) {
      this(adId, planId, adPos, typeCode, creativeCode, title, desc, targetUrl, picUrls, exposeBeginUrls, exposeEndUrls, clickUrls, transparent, showTime, timeSec, adExpirationTime, planExpirationTime, showLogo, ext, minSdkVersion, templateUrl, templateMd5, templateData, picMd5s, orderType, colorType, pkgName, minAppVer, maxAppVer, ByteString.EMPTY);
   }

   /**
    * The full constructor, which Builder.build and therefore both decode paths reach. Scalars are
    * stored exactly as given, null included, and each list goes through Internal.immutableCopyOf
    * along with its field name.
    */
   public AdInfo(Long adId, Long planId, List adPos, String typeCode, String creativeCode, String title, String desc, String targetUrl, List picUrls, List exposeBeginUrls, List exposeEndUrls, List clickUrls, String transparent, Integer showTime, List timeSec, Long adExpirationTime, Long planExpirationTime, Integer showLogo, String ext, String minSdkVersion, String templateUrl, String templateMd5, String templateData, List picMd5s, Integer orderType, Integer colorType, String pkgName, Integer minAppVer, Integer maxAppVer, ByteString unknownFields) {
      // The superclass keeps the adapter and the unknown-field bytes. unknownFields() later
      // returns those bytes to equals, hashCode, newBuilder, encode and the size methods.
      super(ADAPTER, unknownFields);
      this.adId = adId;
      this.planId = planId;
      // Lists are the only fields that are not stored as given. Later methods call isEmpty, equals
      // and hashCode on them directly, so they rely on these lists being present.
      this.adPos = Internal.immutableCopyOf("adPos", adPos);
      this.typeCode = typeCode;
      this.creativeCode = creativeCode;
      this.title = title;
      this.desc = desc;
      this.targetUrl = targetUrl;
      this.picUrls = Internal.immutableCopyOf("picUrls", picUrls);
      this.exposeBeginUrls = Internal.immutableCopyOf("exposeBeginUrls", exposeBeginUrls);
      this.exposeEndUrls = Internal.immutableCopyOf("exposeEndUrls", exposeEndUrls);
      this.clickUrls = Internal.immutableCopyOf("clickUrls", clickUrls);
      this.transparent = transparent;
      this.showTime = showTime;
      this.timeSec = Internal.immutableCopyOf("timeSec", timeSec);
      this.adExpirationTime = adExpirationTime;
      this.planExpirationTime = planExpirationTime;
      this.showLogo = showLogo;
      this.ext = ext;
      this.minSdkVersion = minSdkVersion;
      this.templateUrl = templateUrl;
      this.templateMd5 = templateMd5;
      this.templateData = templateData;
      this.picMd5s = Internal.immutableCopyOf("picMd5s", picMd5s);
      this.orderType = orderType;
      this.colorType = colorType;
      this.pkgName = pkgName;
      this.minAppVer = minAppVer;
      this.maxAppVer = maxAppVer;
   }

   /**
    * Two messages are equal only when their unknown-field bytes match and all 29 fields match. Two
    * messages that differ only in a tag this class does not know are therefore unequal. A null
    * scalar and a scalar holding its DEFAULT_ value also differ; for example, adId null is not
    * equal to adId 0.
    */
   @Override
   public final boolean equals(Object other) {
      boolean result = true;
      // Comparing an instance with itself returns true at once, without looking at any field.
      if(other != this) {
         // The instanceof test also rejects null, so equals(null) returns false rather than
         // throwing.
         if(!(other instanceof AdInfo)) {
            result = false;
         } else {
            AdInfo info = (AdInfo)other;
            // Nullable scalars go through Internal.equals, and lists go through List.equals, which
            // needs the same elements in the same order, so [a, b] is not equal to [b, a]. Unknown
            // fields are checked first, and the || chain stops at the first mismatch.
            if(!this.unknownFields().equals(info.unknownFields()) || !Internal.equals(this.adId, info.adId) || !Internal.equals(this.planId, info.planId) || !this.adPos.equals(info.adPos) || !Internal.equals(this.typeCode, info.typeCode) || !Internal.equals(this.creativeCode, info.creativeCode) || !Internal.equals(this.title, info.title) || !Internal.equals(this.desc, info.desc) || !Internal.equals(this.targetUrl, info.targetUrl) || !this.picUrls.equals(info.picUrls) || !this.exposeBeginUrls.equals(info.exposeBeginUrls) || !this.exposeEndUrls.equals(info.exposeEndUrls) || !this.clickUrls.equals(info.clickUrls) || !Internal.equals(this.transparent, info.transparent) || !Internal.equals(this.showTime, info.showTime) || !this.timeSec.equals(info.timeSec) || !Internal.equals(this.adExpirationTime, info.adExpirationTime) || !Internal.equals(this.planExpirationTime, info.planExpirationTime) || !Internal.equals(this.showLogo, info.showLogo) || !Internal.equals(this.ext, info.ext) || !Internal.equals(this.minSdkVersion, info.minSdkVersion) || !Internal.equals(this.templateUrl, info.templateUrl) || !Internal.equals(this.templateMd5, info.templateMd5) || !Internal.equals(this.templateData, info.templateData) || !this.picMd5s.equals(info.picMd5s) || !Internal.equals(this.orderType, info.orderType) || !Internal.equals(this.colorType, info.colorType) || !Internal.equals(this.pkgName, info.pkgName) || !Internal.equals(this.minAppVer, info.minAppVer) || !Internal.equals(this.maxAppVer, info.maxAppVer)) {
               result = false;
            }
         }
      }

      return result;
   }

   /**
    * Computes the hash once and stores it in the inherited hashCode field, where zero means "not
    * yet computed". This works because the fields never change after construction. A message whose
    * computed hash happens to be 0 is simply hashed again on each call, giving the same result
    * each time.
    */
   @Override
   public final int hashCode() {
      int cached = this.hashCode;
      int result;
      if(cached == 0) {
         // This is a 37-multiplier chain. It starts with the unknown-field hash times 37, then for
         // each field in tag order adds that field's hash (0 when null) and multiplies by 37,
         // leaving out the final multiplication. Example: with an unknown-field hash of 1 and adId
         // 5 (whose Long hash is 5), the value after adId is (37 + 5) * 37 = 1554. Overflow simply
         // wraps, as int arithmetic does.
         result = this.unknownFields().hashCode() * 37;
         int adIdHash;
         if(this.adId != null) {
            adIdHash = this.adId.hashCode();
         } else {
            adIdHash = 0;
         }

         // A null field adds 0 but still triggers the multiplication, so a field's position in the
         // chain always affects the result.
         int afterAdId = (result + adIdHash) * 37;
         int planIdHash;
         if(this.planId != null) {
            planIdHash = this.planId.hashCode();
         } else {
            planIdHash = 0;
         }

         // Folds in planId and then adPos in one expression. The list hash comes from
         // List.hashCode, which depends on element order and on each AdPos element's own hashCode.
         int afterAdPos = ((planIdHash + afterAdId) * 37 + this.adPos.hashCode()) * 37;
         int typeCodeHash;
         if(this.typeCode != null) {
            typeCodeHash = this.typeCode.hashCode();
         } else {
            typeCodeHash = 0;
         }

         int afterTypeCode = (afterAdPos + typeCodeHash) * 37;
         int creativeCodeHash;
         if(this.creativeCode != null) {
            creativeCodeHash = this.creativeCode.hashCode();
         } else {
            creativeCodeHash = 0;
         }

         int afterCreativeCode = (afterTypeCode + creativeCodeHash) * 37;
         int titleHash;
         if(this.title != null) {
            titleHash = this.title.hashCode();
         } else {
            titleHash = 0;
         }

         int afterTitle = (afterCreativeCode + titleHash) * 37;
         int descHash;
         if(this.desc != null) {
            descHash = this.desc.hashCode();
         } else {
            descHash = 0;
         }

         int afterDesc = (afterTitle + descHash) * 37;
         int targetUrlHash;
         if(this.targetUrl != null) {
            targetUrlHash = this.targetUrl.hashCode();
         } else {
            targetUrlHash = 0;
         }

         // Folds in targetUrl and then the picUrls, exposeBeginUrls and exposeEndUrls lists, in
         // tag order 8 to 11. Because each step multiplies by 37, moving the same strings from one
         // list to another changes the hash.
         int afterExposeEndUrls = (((afterDesc + targetUrlHash) * 37 + this.picUrls.hashCode()) * 37 + this.exposeBeginUrls.hashCode()) * 37 + this.exposeEndUrls.hashCode();
         int clickUrlsHash = this.clickUrls.hashCode();
         // The operands are written in a different order, but this still equals (previous * 37 +
         // clickUrls hash) * 37, the same step every other field takes.
         int afterClickUrls = (clickUrlsHash + afterExposeEndUrls * 37) * 37;
         int transparentHash;
         if(this.transparent != null) {
            transparentHash = this.transparent.hashCode();
         } else {
            transparentHash = 0;
         }

         int afterTransparent = (transparentHash + afterClickUrls) * 37;
         int showTimeHash;
         if(this.showTime != null) {
            showTimeHash = this.showTime.hashCode();
         } else {
            showTimeHash = 0;
         }

         // Folds in showTime and then the timeSec list; like adPos, the list part depends on each
         // element's hashCode.
         int afterTimeSec = ((showTimeHash + afterTransparent) * 37 + this.timeSec.hashCode()) * 37;
         int adExpirationTimeHash;
         if(this.adExpirationTime != null) {
            adExpirationTimeHash = this.adExpirationTime.hashCode();
         } else {
            adExpirationTimeHash = 0;
         }

         int afterAdExpirationTime = (adExpirationTimeHash + afterTimeSec) * 37;
         int planExpirationTimeHash;
         if(this.planExpirationTime != null) {
            planExpirationTimeHash = this.planExpirationTime.hashCode();
         } else {
            planExpirationTimeHash = 0;
         }

         int afterPlanExpirationTime = (planExpirationTimeHash + afterAdExpirationTime) * 37;
         int showLogoHash;
         if(this.showLogo != null) {
            showLogoHash = this.showLogo.hashCode();
         } else {
            showLogoHash = 0;
         }

         int afterShowLogo = (showLogoHash + afterPlanExpirationTime) * 37;
         int extHash;
         if(this.ext != null) {
            extHash = this.ext.hashCode();
         } else {
            extHash = 0;
         }

         int afterExt = (extHash + afterShowLogo) * 37;
         int minSdkVersionHash;
         if(this.minSdkVersion != null) {
            minSdkVersionHash = this.minSdkVersion.hashCode();
         } else {
            minSdkVersionHash = 0;
         }

         int afterMinSdkVersion = (minSdkVersionHash + afterExt) * 37;
         int templateUrlHash;
         if(this.templateUrl != null) {
            templateUrlHash = this.templateUrl.hashCode();
         } else {
            templateUrlHash = 0;
         }

         int afterTemplateUrl = (templateUrlHash + afterMinSdkVersion) * 37;
         int templateMd5Hash;
         if(this.templateMd5 != null) {
            templateMd5Hash = this.templateMd5.hashCode();
         } else {
            templateMd5Hash = 0;
         }

         int afterTemplateMd5 = (templateMd5Hash + afterTemplateUrl) * 37;
         int templateDataHash;
         if(this.templateData != null) {
            templateDataHash = this.templateData.hashCode();
         } else {
            templateDataHash = 0;
         }

         // Folds in templateData and then the picMd5s list before continuing with orderType.
         int afterPicMd5s = ((templateDataHash + afterTemplateMd5) * 37 + this.picMd5s.hashCode()) * 37;
         int orderTypeHash;
         if(this.orderType != null) {
            orderTypeHash = this.orderType.hashCode();
         } else {
            orderTypeHash = 0;
         }

         int afterOrderType = (orderTypeHash + afterPicMd5s) * 37;
         int colorTypeHash;
         if(this.colorType != null) {
            colorTypeHash = this.colorType.hashCode();
         } else {
            colorTypeHash = 0;
         }

         int afterColorType = (colorTypeHash + afterOrderType) * 37;
         int pkgNameHash;
         if(this.pkgName != null) {
            pkgNameHash = this.pkgName.hashCode();
         } else {
            pkgNameHash = 0;
         }

         int afterPkgName = (pkgNameHash + afterColorType) * 37;
         int minAppVerHash;
         if(this.minAppVer != null) {
            minAppVerHash = this.minAppVer.hashCode();
         } else {
            minAppVerHash = 0;
         }

         int afterMinAppVer = (minAppVerHash + afterPkgName) * 37;
         int maxAppVerHash;
         if(this.maxAppVer != null) {
            maxAppVerHash = this.maxAppVer.hashCode();
         } else {
            maxAppVerHash = 0;
         }

         // maxAppVer is the last field, so its hash is added without a trailing multiplication.
         cached = afterMinAppVer + maxAppVerHash;
         // Later calls take the else branch and return this stored value without reading any
         // field.
         this.hashCode = cached;
         result = cached;
      } else {
         result = cached;
      }

      return result;
   }

   /**
    * Returns a builder loaded with this message's values so a caller can change some fields and
    * build a new AdInfo; this message itself stays as it is. Scalars are assigned directly because
    * boxed numbers and strings cannot change.
    */
   @Override
   public final AdInfo.Builder newBuilder() {
      AdInfo.Builder builder = new AdInfo.Builder();
      builder.adId = this.adId;
      builder.planId = this.planId;
      // Lists go through Internal.copyOf instead of being assigned directly, because the builder's
      // lists are the ones that decode and callers append to with add.
      builder.adPos = Internal.copyOf("adPos", this.adPos);
      builder.typeCode = this.typeCode;
      builder.creativeCode = this.creativeCode;
      builder.title = this.title;
      builder.desc = this.desc;
      builder.targetUrl = this.targetUrl;
      builder.picUrls = Internal.copyOf("picUrls", this.picUrls);
      builder.exposeBeginUrls = Internal.copyOf("exposeBeginUrls", this.exposeBeginUrls);
      builder.exposeEndUrls = Internal.copyOf("exposeEndUrls", this.exposeEndUrls);
      builder.clickUrls = Internal.copyOf("clickUrls", this.clickUrls);
      builder.transparent = this.transparent;
      builder.showTime = this.showTime;
      builder.timeSec = Internal.copyOf("timeSec", this.timeSec);
      builder.adExpirationTime = this.adExpirationTime;
      builder.planExpirationTime = this.planExpirationTime;
      builder.showLogo = this.showLogo;
      builder.ext = this.ext;
      builder.minSdkVersion = this.minSdkVersion;
      builder.templateUrl = this.templateUrl;
      builder.templateMd5 = this.templateMd5;
      builder.templateData = this.templateData;
      builder.picMd5s = Internal.copyOf("picMd5s", this.picMd5s);
      builder.orderType = this.orderType;
      builder.colorType = this.colorType;
      builder.pkgName = this.pkgName;
      builder.minAppVer = this.minAppVer;
      builder.maxAppVer = this.maxAppVer;
      // Carries the unknown fields over, so encoding the rebuilt message still writes the bytes
      // the original was decoded with.
      builder.addUnknownFields(this.unknownFields());
      return builder;
   }

   /**
    * Appends ", name=value" for each non-null scalar and each non-empty list, in tag order, then
    * replaces the leading ", " with "AdInfo{". For example, with only adId 7 and title x set, the
    * builder holds ", adId=7, title=x", which becomes AdInfo{adId=7, title=x}. Unknown fields are
    * never printed.
    */
   @Override
   public final String toString() {
      StringBuilder builder = new StringBuilder();
      if(this.adId != null) {
         builder.append(", adId=").append(this.adId);
      }

      if(this.planId != null) {
         builder.append(", planId=").append(this.planId);
      }

      // Lists are shown only when they hold elements, using the List's own toString. An empty list
      // and an unset list therefore look the same, since both are empty.
      if(!this.adPos.isEmpty()) {
         builder.append(", adPos=").append(this.adPos);
      }

      if(this.typeCode != null) {
         builder.append(", typeCode=").append(this.typeCode);
      }

      if(this.creativeCode != null) {
         builder.append(", creativeCode=").append(this.creativeCode);
      }

      if(this.title != null) {
         builder.append(", title=").append(this.title);
      }

      if(this.desc != null) {
         builder.append(", desc=").append(this.desc);
      }

      if(this.targetUrl != null) {
         builder.append(", targetUrl=").append(this.targetUrl);
      }

      if(!this.picUrls.isEmpty()) {
         builder.append(", picUrls=").append(this.picUrls);
      }

      if(!this.exposeBeginUrls.isEmpty()) {
         builder.append(", exposeBeginUrls=").append(this.exposeBeginUrls);
      }

      if(!this.exposeEndUrls.isEmpty()) {
         builder.append(", exposeEndUrls=").append(this.exposeEndUrls);
      }

      if(!this.clickUrls.isEmpty()) {
         builder.append(", clickUrls=").append(this.clickUrls);
      }

      if(this.transparent != null) {
         builder.append(", transparent=").append(this.transparent);
      }

      if(this.showTime != null) {
         builder.append(", showTime=").append(this.showTime);
      }

      if(!this.timeSec.isEmpty()) {
         builder.append(", timeSec=").append(this.timeSec);
      }

      if(this.adExpirationTime != null) {
         builder.append(", adExpirationTime=").append(this.adExpirationTime);
      }

      if(this.planExpirationTime != null) {
         builder.append(", planExpirationTime=").append(this.planExpirationTime);
      }

      if(this.showLogo != null) {
         builder.append(", showLogo=").append(this.showLogo);
      }

      if(this.ext != null) {
         builder.append(", ext=").append(this.ext);
      }

      if(this.minSdkVersion != null) {
         builder.append(", minSdkVersion=").append(this.minSdkVersion);
      }

      if(this.templateUrl != null) {
         builder.append(", templateUrl=").append(this.templateUrl);
      }

      if(this.templateMd5 != null) {
         builder.append(", templateMd5=").append(this.templateMd5);
      }

      if(this.templateData != null) {
         builder.append(", templateData=").append(this.templateData);
      }

      if(!this.picMd5s.isEmpty()) {
         builder.append(", picMd5s=").append(this.picMd5s);
      }

      if(this.orderType != null) {
         builder.append(", orderType=").append(this.orderType);
      }

      if(this.colorType != null) {
         builder.append(", colorType=").append(this.colorType);
      }

      if(this.pkgName != null) {
         builder.append(", pkgName=").append(this.pkgName);
      }

      if(this.minAppVer != null) {
         builder.append(", minAppVer=").append(this.minAppVer);
      }

      if(this.maxAppVer != null) {
         builder.append(", maxAppVer=").append(this.maxAppVer);
      }

      // replace(0, 2, ...) also handles the case where nothing was appended: StringBuilder clamps
      // the end index to the current length, so a message with every field absent prints AdInfo{}.
      return builder.replace(0, 2, "AdInfo{").append('}').toString();
   }

   /**
    * The codec for AdInfo. LENGTH_DELIMITED means that when an AdInfo is embedded in another
    * message, Wire writes a length prefix followed by its bytes, and that length is what
    * encodedSize returns. The overrides below are what Wire calls; the private static helpers do
    * the same work on a reader or an already-typed AdInfo.
    */
   private static final class AdInfoAdapter extends ProtoAdapter {
      AdInfoAdapter() {
         super(FieldEncoding.LENGTH_DELIMITED, AdInfo.class);
      }

      /**
       * Produces the same total as encodedSize. For each non-null scalar it adds key bytes plus
       * value bytes, for each list it adds the per-element total, and then it adds the
       * unknown-field byte count. The running partial sums only group fields for the arithmetic
       * and mean nothing else.
       */
      private static int computeEncodedSize(AdInfo info) {
         int adIdSize;
         int planIdSize;
         int idsSize;
         int adPosSize;
         int typeCodeSize;
         int headerSize;
         int creativeCodeSize;
         int titleSize;
         int descSize;
         int textSize;
         int targetUrlSize;
         int picUrlsSize;
         int exposeBeginUrlsSize;
         int exposeEndUrlsSize;
         int clickUrlsSize;
         int transparentSize;
         int urlsSize;
         int showTimeSize;
         int timeSecSize;
         int adExpirationTimeSize;
         int planExpirationTimeSize;
         int showLogoSize;
         int extSize;
         int minSdkVersionSize;
         int scheduleSize;
         int templateUrlSize;
         int templateMd5Size;
         // A null scalar contributes 0 bytes, matching encode, which skips it. Example: adId 150
         // costs 3 bytes, because the key 8 fits in one byte and 150 needs two 7-bit varint
         // groups.
         if(info.adId != null) {
            adIdSize = ProtoAdapter.INT64.encodedSizeWithTag(1, info.adId);
         } else {
            adIdSize = 0;
         }

         if(info.planId != null) {
            planIdSize = ProtoAdapter.INT64.encodedSizeWithTag(2, info.planId);
         } else {
            planIdSize = 0;
         }

         idsSize = adIdSize + planIdSize;
         // The repeated size comes from asRepeated. It sums the key plus the encoded element over
         // all elements, with each AdPos counted including its own length prefix; an empty list
         // sums to 0.
         adPosSize = AdPos.ADAPTER.asRepeated().encodedSizeWithTag(3, info.adPos);
         if(info.typeCode != null) {
            typeCodeSize = ProtoAdapter.STRING.encodedSizeWithTag(4, info.typeCode);
         } else {
            typeCodeSize = 0;
         }

         headerSize = idsSize + adPosSize + typeCodeSize;
         if(info.creativeCode != null) {
            creativeCodeSize = ProtoAdapter.STRING.encodedSizeWithTag(5, info.creativeCode);
         } else {
            creativeCodeSize = 0;
         }

         if(info.title != null) {
            titleSize = ProtoAdapter.STRING.encodedSizeWithTag(6, info.title);
         } else {
            titleSize = 0;
         }

         if(info.desc != null) {
            descSize = ProtoAdapter.STRING.encodedSizeWithTag(7, info.desc);
         } else {
            descSize = 0;
         }

         textSize = headerSize + creativeCodeSize + titleSize + descSize;
         if(info.targetUrl != null) {
            targetUrlSize = ProtoAdapter.STRING.encodedSizeWithTag(8, info.targetUrl);
         } else {
            targetUrlSize = 0;
         }

         picUrlsSize = ProtoAdapter.STRING.asRepeated().encodedSizeWithTag(9, info.picUrls);
         exposeBeginUrlsSize = ProtoAdapter.STRING.asRepeated().encodedSizeWithTag(10, info.exposeBeginUrls);
         exposeEndUrlsSize = ProtoAdapter.STRING.asRepeated().encodedSizeWithTag(11, info.exposeEndUrls);
         clickUrlsSize = ProtoAdapter.STRING.asRepeated().encodedSizeWithTag(12, info.clickUrls);
         if(info.transparent != null) {
            transparentSize = ProtoAdapter.STRING.encodedSizeWithTag(13, info.transparent);
         } else {
            transparentSize = 0;
         }

         urlsSize = textSize + targetUrlSize + picUrlsSize + exposeBeginUrlsSize + exposeEndUrlsSize + clickUrlsSize + transparentSize;
         if(info.showTime != null) {
            showTimeSize = ProtoAdapter.INT32.encodedSizeWithTag(14, info.showTime);
         } else {
            showTimeSize = 0;
         }

         timeSecSize = TimeSec.ADAPTER.asRepeated().encodedSizeWithTag(15, info.timeSec);
         if(info.adExpirationTime != null) {
            adExpirationTimeSize = ProtoAdapter.INT64.encodedSizeWithTag(16, info.adExpirationTime);
         } else {
            adExpirationTimeSize = 0;
         }

         if(info.planExpirationTime != null) {
            planExpirationTimeSize = ProtoAdapter.INT64.encodedSizeWithTag(17, info.planExpirationTime);
         } else {
            planExpirationTimeSize = 0;
         }

         if(info.showLogo != null) {
            showLogoSize = ProtoAdapter.INT32.encodedSizeWithTag(18, info.showLogo);
         } else {
            showLogoSize = 0;
         }

         if(info.ext != null) {
            extSize = ProtoAdapter.STRING.encodedSizeWithTag(19, info.ext);
         } else {
            extSize = 0;
         }

         if(info.minSdkVersion != null) {
            minSdkVersionSize = ProtoAdapter.STRING.encodedSizeWithTag(20, info.minSdkVersion);
         } else {
            minSdkVersionSize = 0;
         }

         scheduleSize = urlsSize + showTimeSize + timeSecSize + adExpirationTimeSize + planExpirationTimeSize + showLogoSize + extSize + minSdkVersionSize;
         if(info.templateUrl != null) {
            templateUrlSize = ProtoAdapter.STRING.encodedSizeWithTag(21, info.templateUrl);
         } else {
            templateUrlSize = 0;
         }

         if(info.templateMd5 != null) {
            templateMd5Size = ProtoAdapter.STRING.encodedSizeWithTag(22, info.templateMd5);
         } else {
            templateMd5Size = 0;
         }

         int templateDataSize;
         if(info.templateData != null) {
            templateDataSize = ProtoAdapter.STRING.encodedSizeWithTag(23, info.templateData);
         } else {
            templateDataSize = 0;
         }

         int picMd5sSize = ProtoAdapter.STRING.asRepeated().encodedSizeWithTag(24, info.picMd5s);
         int orderTypeSize;
         if(info.orderType != null) {
            orderTypeSize = ProtoAdapter.INT32.encodedSizeWithTag(25, info.orderType);
         } else {
            orderTypeSize = 0;
         }

         int colorTypeSize;
         if(info.colorType != null) {
            colorTypeSize = ProtoAdapter.INT32.encodedSizeWithTag(26, info.colorType);
         } else {
            colorTypeSize = 0;
         }

         int pkgNameSize;
         if(info.pkgName != null) {
            pkgNameSize = ProtoAdapter.STRING.encodedSizeWithTag(27, info.pkgName);
         } else {
            pkgNameSize = 0;
         }

         int templateSize = scheduleSize + templateUrlSize + templateMd5Size + templateDataSize + picMd5sSize + orderTypeSize + colorTypeSize + pkgNameSize;
         int minAppVerSize;
         if(info.minAppVer != null) {
            minAppVerSize = ProtoAdapter.INT32.encodedSizeWithTag(28, info.minAppVer);
         } else {
            minAppVerSize = 0;
         }

         int maxAppVerSize;
         if(info.maxAppVer != null) {
            maxAppVerSize = ProtoAdapter.INT32.encodedSizeWithTag(29, info.maxAppVer);
         } else {
            maxAppVerSize = 0;
         }

         // Unknown fields are counted as their raw byte length because encode copies those bytes
         // unchanged.
         return templateSize + minAppVerSize + maxAppVerSize + info.unknownFields().size();
      }

      /**
       * Reads one AdInfo into a fresh builder, using the same tag-to-field mapping as the decode
       * override, and returns the built message once the reader reaches the end of this message.
       */
      private static AdInfo decodeInfo(ProtoReader reader) throws IOException {
         AdInfo.Builder builder = new AdInfo.Builder();
         // The token records where this message's bytes end. endMessage must receive the same
         // token so that the reader checks the boundary and returns to the enclosing message's
         // position.
         long token = reader.beginMessage();

         while(true) {
            int tag = reader.nextTag();
            if(tag == -1) {
               reader.endMessage(token);
               return builder.build();
            }

            switch(tag) {
            case 1:
               builder.adId(ProtoAdapter.INT64.decode(reader));
               break;
            case 2:
               builder.planId(ProtoAdapter.INT64.decode(reader));
               break;
            case 3:
               builder.adPos.add(AdPos.ADAPTER.decode(reader));
               break;
            case 4:
               builder.typeCode(ProtoAdapter.STRING.decode(reader));
               break;
            case 5:
               builder.creativeCode(ProtoAdapter.STRING.decode(reader));
               break;
            case 6:
               builder.title(ProtoAdapter.STRING.decode(reader));
               break;
            case 7:
               builder.desc(ProtoAdapter.STRING.decode(reader));
               break;
            case 8:
               builder.targetUrl(ProtoAdapter.STRING.decode(reader));
               break;
            case 9:
               builder.picUrls.add(ProtoAdapter.STRING.decode(reader));
               break;
            case 10:
               builder.exposeBeginUrls.add(ProtoAdapter.STRING.decode(reader));
               break;
            case 11:
               builder.exposeEndUrls.add(ProtoAdapter.STRING.decode(reader));
               break;
            case 12:
               builder.clickUrls.add(ProtoAdapter.STRING.decode(reader));
               break;
            case 13:
               builder.transparent(ProtoAdapter.STRING.decode(reader));
               break;
            case 14:
               builder.showTime(ProtoAdapter.INT32.decode(reader));
               break;
            case 15:
               builder.timeSec.add(TimeSec.ADAPTER.decode(reader));
               break;
            case 16:
               builder.adExpirationTime(ProtoAdapter.INT64.decode(reader));
               break;
            case 17:
               builder.planExpirationTime(ProtoAdapter.INT64.decode(reader));
               break;
            case 18:
               builder.showLogo(ProtoAdapter.INT32.decode(reader));
               break;
            case 19:
               builder.ext(ProtoAdapter.STRING.decode(reader));
               break;
            case 20:
               builder.minSdkVersion(ProtoAdapter.STRING.decode(reader));
               break;
            case 21:
               builder.templateUrl(ProtoAdapter.STRING.decode(reader));
               break;
            case 22:
               builder.templateMd5(ProtoAdapter.STRING.decode(reader));
               break;
            case 23:
               builder.templateData(ProtoAdapter.STRING.decode(reader));
               break;
            case 24:
               builder.picMd5s.add(ProtoAdapter.STRING.decode(reader));
               break;
            case 25:
               builder.orderType(ProtoAdapter.INT32.decode(reader));
               break;
            case 26:
               builder.colorType(ProtoAdapter.INT32.decode(reader));
               break;
            case 27:
               builder.pkgName(ProtoAdapter.STRING.decode(reader));
               break;
            case 28:
               builder.minAppVer(ProtoAdapter.INT32.decode(reader));
               break;
            case 29:
               builder.maxAppVer(ProtoAdapter.INT32.decode(reader));
               break;
            default:
               FieldEncoding encoding = reader.peekFieldEncoding();
               builder.addUnknownField(tag, encoding, encoding.rawProtoAdapter().decode(reader));
            }
         }
      }

      /**
       * Writes the known fields in ascending tag order, then the unknown-field bytes, exactly as
       * encode does. The byte count written equals computeEncodedSize for the same message.
       */
      private static void encodeInfo(ProtoWriter writer, AdInfo info) throws IOException {
         if(info.adId != null) {
            ProtoAdapter.INT64.encodeWithTag(writer, 1, info.adId);
         }

         if(info.planId != null) {
            ProtoAdapter.INT64.encodeWithTag(writer, 2, info.planId);
         }

         AdPos.ADAPTER.asRepeated().encodeWithTag(writer, 3, info.adPos);
         if(info.typeCode != null) {
            ProtoAdapter.STRING.encodeWithTag(writer, 4, info.typeCode);
         }

         if(info.creativeCode != null) {
            ProtoAdapter.STRING.encodeWithTag(writer, 5, info.creativeCode);
         }

         if(info.title != null) {
            ProtoAdapter.STRING.encodeWithTag(writer, 6, info.title);
         }

         if(info.desc != null) {
            ProtoAdapter.STRING.encodeWithTag(writer, 7, info.desc);
         }

         if(info.targetUrl != null) {
            ProtoAdapter.STRING.encodeWithTag(writer, 8, info.targetUrl);
         }

         ProtoAdapter.STRING.asRepeated().encodeWithTag(writer, 9, info.picUrls);
         ProtoAdapter.STRING.asRepeated().encodeWithTag(writer, 10, info.exposeBeginUrls);
         ProtoAdapter.STRING.asRepeated().encodeWithTag(writer, 11, info.exposeEndUrls);
         ProtoAdapter.STRING.asRepeated().encodeWithTag(writer, 12, info.clickUrls);
         if(info.transparent != null) {
            ProtoAdapter.STRING.encodeWithTag(writer, 13, info.transparent);
         }

         if(info.showTime != null) {
            ProtoAdapter.INT32.encodeWithTag(writer, 14, info.showTime);
         }

         TimeSec.ADAPTER.asRepeated().encodeWithTag(writer, 15, info.timeSec);
         if(info.adExpirationTime != null) {
            ProtoAdapter.INT64.encodeWithTag(writer, 16, info.adExpirationTime);
         }

         if(info.planExpirationTime != null) {
            ProtoAdapter.INT64.encodeWithTag(writer, 17, info.planExpirationTime);
         }

         if(info.showLogo != null) {
            ProtoAdapter.INT32.encodeWithTag(writer, 18, info.showLogo);
         }

         if(info.ext != null) {
            ProtoAdapter.STRING.encodeWithTag(writer, 19, info.ext);
         }

         if(info.minSdkVersion != null) {
            ProtoAdapter.STRING.encodeWithTag(writer, 20, info.minSdkVersion);
         }

         if(info.templateUrl != null) {
            ProtoAdapter.STRING.encodeWithTag(writer, 21, info.templateUrl);
         }

         if(info.templateMd5 != null) {
            ProtoAdapter.STRING.encodeWithTag(writer, 22, info.templateMd5);
         }

         if(info.templateData != null) {
            ProtoAdapter.STRING.encodeWithTag(writer, 23, info.templateData);
         }

         ProtoAdapter.STRING.asRepeated().encodeWithTag(writer, 24, info.picMd5s);
         if(info.orderType != null) {
            ProtoAdapter.INT32.encodeWithTag(writer, 25, info.orderType);
         }

         if(info.colorType != null) {
            ProtoAdapter.INT32.encodeWithTag(writer, 26, info.colorType);
         }

         if(info.pkgName != null) {
            ProtoAdapter.STRING.encodeWithTag(writer, 27, info.pkgName);
         }

         if(info.minAppVer != null) {
            ProtoAdapter.INT32.encodeWithTag(writer, 28, info.minAppVer);
         }

         if(info.maxAppVer != null) {
            ProtoAdapter.INT32.encodeWithTag(writer, 29, info.maxAppVer);
         }

         writer.writeBytes(info.unknownFields());
      }

      /**
       * Performs the same steps as the redact override but takes and returns a typed AdInfo.
       */
      private static AdInfo redactInfo(AdInfo info) {
         AdInfo.Builder builder = info.newBuilder();
         Internal.redactElements(builder.adPos, AdPos.ADAPTER);
         Internal.redactElements(builder.timeSec, TimeSec.ADAPTER);
         builder.clearUnknownFields();
         return builder.build();
      }

      /**
       * The entry point Wire calls to read an AdInfo, either as the top-level message or for each
       * embedded AdInfo record. Fields may arrive in any order and any number of times. Scalar
       * cases call builder setters, so a repeated scalar tag keeps its last value; list cases
       * append, so two tag-9 records give a two-element picUrls list.
       */
      @Override
      public final Object decode(ProtoReader reader) throws IOException {
         AdInfo.Builder builder = new AdInfo.Builder();
         // Must come before the first nextTag call, because nextTag returns -1 at the limit that
         // this call sets up.
         long token = reader.beginMessage();

         while(true) {
            // Returns the next field number, or -1 once this message's bytes are used up. At that
            // point the loop closes the message and builds the result.
            int tag = reader.nextTag();
            if(tag == -1) {
               reader.endMessage(token);
               return builder.build();
            }

            // Each case must use the same tag and adapter as its field's @WireField annotation.
            // Reading a field with a different adapter would interpret its bytes differently from
            // how encode wrote them.
            switch(tag) {
            case 1:
               builder.adId(ProtoAdapter.INT64.decode(reader));
               break;
            case 2:
               builder.planId(ProtoAdapter.INT64.decode(reader));
               break;
            case 3:
               // The nested AdPos is read by its own adapter, which consumes the element's
               // length-delimited bytes, and the result is appended to the builder's list.
               builder.adPos.add(AdPos.ADAPTER.decode(reader));
               break;
            case 4:
               builder.typeCode(ProtoAdapter.STRING.decode(reader));
               break;
            case 5:
               builder.creativeCode(ProtoAdapter.STRING.decode(reader));
               break;
            case 6:
               builder.title(ProtoAdapter.STRING.decode(reader));
               break;
            case 7:
               builder.desc(ProtoAdapter.STRING.decode(reader));
               break;
            case 8:
               builder.targetUrl(ProtoAdapter.STRING.decode(reader));
               break;
            case 9:
               builder.picUrls.add(ProtoAdapter.STRING.decode(reader));
               break;
            case 10:
               builder.exposeBeginUrls.add(ProtoAdapter.STRING.decode(reader));
               break;
            case 11:
               builder.exposeEndUrls.add(ProtoAdapter.STRING.decode(reader));
               break;
            case 12:
               builder.clickUrls.add(ProtoAdapter.STRING.decode(reader));
               break;
            case 13:
               builder.transparent(ProtoAdapter.STRING.decode(reader));
               break;
            case 14:
               builder.showTime(ProtoAdapter.INT32.decode(reader));
               break;
            case 15:
               builder.timeSec.add(TimeSec.ADAPTER.decode(reader));
               break;
            case 16:
               builder.adExpirationTime(ProtoAdapter.INT64.decode(reader));
               break;
            case 17:
               builder.planExpirationTime(ProtoAdapter.INT64.decode(reader));
               break;
            case 18:
               builder.showLogo(ProtoAdapter.INT32.decode(reader));
               break;
            case 19:
               builder.ext(ProtoAdapter.STRING.decode(reader));
               break;
            case 20:
               builder.minSdkVersion(ProtoAdapter.STRING.decode(reader));
               break;
            case 21:
               builder.templateUrl(ProtoAdapter.STRING.decode(reader));
               break;
            case 22:
               builder.templateMd5(ProtoAdapter.STRING.decode(reader));
               break;
            case 23:
               builder.templateData(ProtoAdapter.STRING.decode(reader));
               break;
            case 24:
               builder.picMd5s.add(ProtoAdapter.STRING.decode(reader));
               break;
            case 25:
               builder.orderType(ProtoAdapter.INT32.decode(reader));
               break;
            case 26:
               builder.colorType(ProtoAdapter.INT32.decode(reader));
               break;
            case 27:
               builder.pkgName(ProtoAdapter.STRING.decode(reader));
               break;
            case 28:
               builder.minAppVer(ProtoAdapter.INT32.decode(reader));
               break;
            case 29:
               builder.maxAppVer(ProtoAdapter.INT32.decode(reader));
               break;
            // Tags this class does not know are kept, not dropped. The wire type is peeked so that
            // the raw adapter for that type consumes exactly one value, and the builder records
            // the tag, type and value so that build puts them into unknownFields and encode writes
            // them back.
            default:
               FieldEncoding encoding = reader.peekFieldEncoding();
               builder.addUnknownField(tag, encoding, encoding.rawProtoAdapter().decode(reader));
            }
         }
      }

      /**
       * Writes each non-null scalar and every element of each list in ascending tag order, then
       * appends the unknown-field bytes unchanged. A decoded-then-encoded message therefore keeps
       * its unknown fields, but they move to after the known ones. Every byte written here must
       * also be counted by encodedSize.
       */
      @Override
      public final void encode(ProtoWriter writer, Object value) throws IOException {
         // Wire passes values of this adapter's type. Any other object would fail this cast with a
         // ClassCastException.
         AdInfo info = (AdInfo)value;
         if(info.adId != null) {
            ProtoAdapter.INT64.encodeWithTag(writer, 1, info.adId);
         }

         if(info.planId != null) {
            ProtoAdapter.INT64.encodeWithTag(writer, 2, info.planId);
         }

         // Repeated fields are written without a null check, since the constructor sets each one
         // through immutableCopyOf. An empty list writes nothing.
         AdPos.ADAPTER.asRepeated().encodeWithTag(writer, 3, info.adPos);
         if(info.typeCode != null) {
            ProtoAdapter.STRING.encodeWithTag(writer, 4, info.typeCode);
         }

         if(info.creativeCode != null) {
            ProtoAdapter.STRING.encodeWithTag(writer, 5, info.creativeCode);
         }

         if(info.title != null) {
            ProtoAdapter.STRING.encodeWithTag(writer, 6, info.title);
         }

         if(info.desc != null) {
            ProtoAdapter.STRING.encodeWithTag(writer, 7, info.desc);
         }

         if(info.targetUrl != null) {
            ProtoAdapter.STRING.encodeWithTag(writer, 8, info.targetUrl);
         }

         ProtoAdapter.STRING.asRepeated().encodeWithTag(writer, 9, info.picUrls);
         ProtoAdapter.STRING.asRepeated().encodeWithTag(writer, 10, info.exposeBeginUrls);
         ProtoAdapter.STRING.asRepeated().encodeWithTag(writer, 11, info.exposeEndUrls);
         ProtoAdapter.STRING.asRepeated().encodeWithTag(writer, 12, info.clickUrls);
         if(info.transparent != null) {
            ProtoAdapter.STRING.encodeWithTag(writer, 13, info.transparent);
         }

         if(info.showTime != null) {
            ProtoAdapter.INT32.encodeWithTag(writer, 14, info.showTime);
         }

         // Each TimeSec element is written as its own tag-15 record, with a length prefix produced
         // by TimeSec.ADAPTER.
         TimeSec.ADAPTER.asRepeated().encodeWithTag(writer, 15, info.timeSec);
         if(info.adExpirationTime != null) {
            ProtoAdapter.INT64.encodeWithTag(writer, 16, info.adExpirationTime);
         }

         if(info.planExpirationTime != null) {
            ProtoAdapter.INT64.encodeWithTag(writer, 17, info.planExpirationTime);
         }

         if(info.showLogo != null) {
            ProtoAdapter.INT32.encodeWithTag(writer, 18, info.showLogo);
         }

         if(info.ext != null) {
            ProtoAdapter.STRING.encodeWithTag(writer, 19, info.ext);
         }

         if(info.minSdkVersion != null) {
            ProtoAdapter.STRING.encodeWithTag(writer, 20, info.minSdkVersion);
         }

         if(info.templateUrl != null) {
            ProtoAdapter.STRING.encodeWithTag(writer, 21, info.templateUrl);
         }

         if(info.templateMd5 != null) {
            ProtoAdapter.STRING.encodeWithTag(writer, 22, info.templateMd5);
         }

         if(info.templateData != null) {
            ProtoAdapter.STRING.encodeWithTag(writer, 23, info.templateData);
         }

         ProtoAdapter.STRING.asRepeated().encodeWithTag(writer, 24, info.picMd5s);
         if(info.orderType != null) {
            ProtoAdapter.INT32.encodeWithTag(writer, 25, info.orderType);
         }

         if(info.colorType != null) {
            ProtoAdapter.INT32.encodeWithTag(writer, 26, info.colorType);
         }

         if(info.pkgName != null) {
            ProtoAdapter.STRING.encodeWithTag(writer, 27, info.pkgName);
         }

         if(info.minAppVer != null) {
            ProtoAdapter.INT32.encodeWithTag(writer, 28, info.minAppVer);
         }

         if(info.maxAppVer != null) {
            ProtoAdapter.INT32.encodeWithTag(writer, 29, info.maxAppVer);
         }

         // Unknown fields always go last, after tag 29, whatever their position in the original
         // input.
         writer.writeBytes(info.unknownFields());
      }

      /**
       * Returns the exact number of bytes encode will write for the value, which Wire uses as the
       * length prefix when the message is nested. Adding, removing or renumbering a field in
       * encode without the matching change here would make that prefix wrong and corrupt whatever
       * follows it.
       */
      @Override
      public final int encodedSize(Object value) {
         AdInfo info = (AdInfo)value;
         int adIdSize;
         int planIdSize;
         int idsSize;
         int adPosSize;
         int typeCodeSize;
         int headerSize;
         int creativeCodeSize;
         int titleSize;
         int descSize;
         int textSize;
         int targetUrlSize;
         int picUrlsSize;
         int exposeBeginUrlsSize;
         int exposeEndUrlsSize;
         int clickUrlsSize;
         int transparentSize;
         int urlsSize;
         int showTimeSize;
         int timeSecSize;
         int adExpirationTimeSize;
         int planExpirationTimeSize;
         int showLogoSize;
         int extSize;
         int minSdkVersionSize;
         int scheduleSize;
         int templateUrlSize;
         int templateMd5Size;
         if(info.adId != null) {
            adIdSize = ProtoAdapter.INT64.encodedSizeWithTag(1, info.adId);
         } else {
            adIdSize = 0;
         }

         if(info.planId != null) {
            planIdSize = ProtoAdapter.INT64.encodedSizeWithTag(2, info.planId);
         } else {
            planIdSize = 0;
         }

         // The partial sums here (ids, header, text, urls, schedule, template) only group
         // consecutive fields; the order of addition does not change the total.
         idsSize = adIdSize + planIdSize;
         adPosSize = AdPos.ADAPTER.asRepeated().encodedSizeWithTag(3, info.adPos);
         if(info.typeCode != null) {
            // Example for a string field: typeCode "abc" at tag 4 costs 1 key byte, 1 length byte
            // and 3 content bytes, 5 bytes in total.
            typeCodeSize = ProtoAdapter.STRING.encodedSizeWithTag(4, info.typeCode);
         } else {
            typeCodeSize = 0;
         }

         headerSize = idsSize + adPosSize + typeCodeSize;
         if(info.creativeCode != null) {
            creativeCodeSize = ProtoAdapter.STRING.encodedSizeWithTag(5, info.creativeCode);
         } else {
            creativeCodeSize = 0;
         }

         if(info.title != null) {
            titleSize = ProtoAdapter.STRING.encodedSizeWithTag(6, info.title);
         } else {
            titleSize = 0;
         }

         if(info.desc != null) {
            descSize = ProtoAdapter.STRING.encodedSizeWithTag(7, info.desc);
         } else {
            descSize = 0;
         }

         textSize = headerSize + creativeCodeSize + titleSize + descSize;
         if(info.targetUrl != null) {
            targetUrlSize = ProtoAdapter.STRING.encodedSizeWithTag(8, info.targetUrl);
         } else {
            targetUrlSize = 0;
         }

         // Each repeated string costs its own key, length and bytes. For example, picUrls holding
         // "a" and "bc" costs (1 + 1 + 1) + (1 + 1 + 2) = 7 bytes.
         picUrlsSize = ProtoAdapter.STRING.asRepeated().encodedSizeWithTag(9, info.picUrls);
         exposeBeginUrlsSize = ProtoAdapter.STRING.asRepeated().encodedSizeWithTag(10, info.exposeBeginUrls);
         exposeEndUrlsSize = ProtoAdapter.STRING.asRepeated().encodedSizeWithTag(11, info.exposeEndUrls);
         clickUrlsSize = ProtoAdapter.STRING.asRepeated().encodedSizeWithTag(12, info.clickUrls);
         if(info.transparent != null) {
            transparentSize = ProtoAdapter.STRING.encodedSizeWithTag(13, info.transparent);
         } else {
            transparentSize = 0;
         }

         urlsSize = textSize + targetUrlSize + picUrlsSize + exposeBeginUrlsSize + exposeEndUrlsSize + clickUrlsSize + transparentSize;
         if(info.showTime != null) {
            showTimeSize = ProtoAdapter.INT32.encodedSizeWithTag(14, info.showTime);
         } else {
            showTimeSize = 0;
         }

         timeSecSize = TimeSec.ADAPTER.asRepeated().encodedSizeWithTag(15, info.timeSec);
         if(info.adExpirationTime != null) {
            // Fields 16 to 29 pay a two-byte key. For example, adExpirationTime 1 costs 2 key
            // bytes plus 1 value byte, 3 bytes in total.
            adExpirationTimeSize = ProtoAdapter.INT64.encodedSizeWithTag(16, info.adExpirationTime);
         } else {
            adExpirationTimeSize = 0;
         }

         if(info.planExpirationTime != null) {
            planExpirationTimeSize = ProtoAdapter.INT64.encodedSizeWithTag(17, info.planExpirationTime);
         } else {
            planExpirationTimeSize = 0;
         }

         if(info.showLogo != null) {
            showLogoSize = ProtoAdapter.INT32.encodedSizeWithTag(18, info.showLogo);
         } else {
            showLogoSize = 0;
         }

         if(info.ext != null) {
            extSize = ProtoAdapter.STRING.encodedSizeWithTag(19, info.ext);
         } else {
            extSize = 0;
         }

         if(info.minSdkVersion != null) {
            minSdkVersionSize = ProtoAdapter.STRING.encodedSizeWithTag(20, info.minSdkVersion);
         } else {
            minSdkVersionSize = 0;
         }

         scheduleSize = urlsSize + showTimeSize + timeSecSize + adExpirationTimeSize + planExpirationTimeSize + showLogoSize + extSize + minSdkVersionSize;
         if(info.templateUrl != null) {
            templateUrlSize = ProtoAdapter.STRING.encodedSizeWithTag(21, info.templateUrl);
         } else {
            templateUrlSize = 0;
         }

         if(info.templateMd5 != null) {
            templateMd5Size = ProtoAdapter.STRING.encodedSizeWithTag(22, info.templateMd5);
         } else {
            templateMd5Size = 0;
         }

         int templateDataSize;
         if(info.templateData != null) {
            templateDataSize = ProtoAdapter.STRING.encodedSizeWithTag(23, info.templateData);
         } else {
            templateDataSize = 0;
         }

         int picMd5sSize = ProtoAdapter.STRING.asRepeated().encodedSizeWithTag(24, info.picMd5s);
         int orderTypeSize;
         if(info.orderType != null) {
            orderTypeSize = ProtoAdapter.INT32.encodedSizeWithTag(25, info.orderType);
         } else {
            orderTypeSize = 0;
         }

         int colorTypeSize;
         if(info.colorType != null) {
            colorTypeSize = ProtoAdapter.INT32.encodedSizeWithTag(26, info.colorType);
         } else {
            colorTypeSize = 0;
         }

         int pkgNameSize;
         if(info.pkgName != null) {
            pkgNameSize = ProtoAdapter.STRING.encodedSizeWithTag(27, info.pkgName);
         } else {
            pkgNameSize = 0;
         }

         int templateSize = scheduleSize + templateUrlSize + templateMd5Size + templateDataSize + picMd5sSize + orderTypeSize + colorTypeSize + pkgNameSize;
         int minAppVerSize;
         if(info.minAppVer != null) {
            minAppVerSize = ProtoAdapter.INT32.encodedSizeWithTag(28, info.minAppVer);
         } else {
            minAppVerSize = 0;
         }

         int maxAppVerSize;
         if(info.maxAppVer != null) {
            maxAppVerSize = ProtoAdapter.INT32.encodedSizeWithTag(29, info.maxAppVer);
         } else {
            maxAppVerSize = 0;
         }

         // For a message with every scalar null, every list empty and no unknown fields, each term
         // is 0, so the total is 0 and encode writes nothing.
         return templateSize + minAppVerSize + maxAppVerSize + info.unknownFields().size();
      }

      /**
       * Builds a copy for Wire's redaction. Each AdPos and TimeSec element is replaced by its
       * adapter's redacted form and the unknown fields are dropped. Every other field is carried
       * over unchanged, since none of the annotations here marks a field as redacted.
       */
      @Override
      public final Object redact(Object value) {
         // Works on the builder's lists, which newBuilder fills through Internal.copyOf, so
         // redactElements edits those lists in place and the fields of value stay as they were.
         AdInfo.Builder builder = ((AdInfo)value).newBuilder();
         Internal.redactElements(builder.adPos, AdPos.ADAPTER);
         Internal.redactElements(builder.timeSec, TimeSec.ADAPTER);
         // Unknown fields are dropped because their contents cannot be inspected for redaction.
         builder.clearUnknownFields();
         return builder.build();
      }
   }

   /**
    * A mutable staging area used by decode and newBuilder. Its fields are public, so decode
    * appends directly to the lists, while the setters return this for chaining. build can be
    * called more than once, and each call creates a new AdInfo from the current values.
    */
   public static final class Builder extends com.squareup.wire.Message.Builder {
      public Long adId;
      public Long planId;
      /**
       * Lists start out as mutable empty lists so decode can add to them without calling a setter
       * first. Building a fresh builder therefore yields empty lists, not null ones.
       */
      public List adPos = Internal.newMutableList();
      public String typeCode;
      public String creativeCode;
      public String title;
      public String desc;
      public String targetUrl;
      public List picUrls = Internal.newMutableList();
      public List exposeBeginUrls = Internal.newMutableList();
      public List exposeEndUrls = Internal.newMutableList();
      public List clickUrls = Internal.newMutableList();
      public String transparent;
      public Integer showTime;
      public List timeSec = Internal.newMutableList();
      public Long adExpirationTime;
      public Long planExpirationTime;
      public Integer showLogo;
      public String ext;
      public String minSdkVersion;
      public String templateUrl;
      public String templateMd5;
      public String templateData;
      public List picMd5s = Internal.newMutableList();
      public Integer orderType;
      public Integer colorType;
      public String pkgName;
      public Integer minAppVer;
      public Integer maxAppVer;

      /**
       * Scalar setters accept null, which clears the field so that encode leaves it out.
       */
      public final AdInfo.Builder adExpirationTime(Long adExpirationTime) {
         this.adExpirationTime = adExpirationTime;
         return this;
      }

      public final AdInfo.Builder adId(Long adId) {
         this.adId = adId;
         return this;
      }

      /**
       * List setters check the elements for null and then keep the given list object; build passes
       * that same list to the constructor. The setter replaces the whole list, so to add one
       * element, call add on the public field instead.
       */
      public final AdInfo.Builder adPos(List adPos) {
         Internal.checkElementsNotNull(adPos);
         this.adPos = adPos;
         return this;
      }

      /**
       * Passes every current field, plus the unknown fields collected through addUnknownField or
       * addUnknownFields, to the full constructor. The builder stays usable afterwards.
       */
      @Override
      public final AdInfo build() {
         return new AdInfo(this.adId, this.planId, this.adPos, this.typeCode, this.creativeCode, this.title, this.desc, this.targetUrl, this.picUrls, this.exposeBeginUrls, this.exposeEndUrls, this.clickUrls, this.transparent, this.showTime, this.timeSec, this.adExpirationTime, this.planExpirationTime, this.showLogo, this.ext, this.minSdkVersion, this.templateUrl, this.templateMd5, this.templateData, this.picMd5s, this.orderType, this.colorType, this.pkgName, this.minAppVer, this.maxAppVer, super.buildUnknownFields());
      }

      /**
       * Replaces clickUrls as a whole, with the same element null check as the other list setters.
       */
      public final AdInfo.Builder clickUrls(List clickUrls) {
         Internal.checkElementsNotNull(clickUrls);
         this.clickUrls = clickUrls;
         return this;
      }

      public final AdInfo.Builder colorType(Integer colorType) {
         this.colorType = colorType;
         return this;
      }

      public final AdInfo.Builder creativeCode(String creativeCode) {
         this.creativeCode = creativeCode;
         return this;
      }

      public final AdInfo.Builder desc(String desc) {
         this.desc = desc;
         return this;
      }

      public final AdInfo.Builder exposeBeginUrls(List exposeBeginUrls) {
         Internal.checkElementsNotNull(exposeBeginUrls);
         this.exposeBeginUrls = exposeBeginUrls;
         return this;
      }

      public final AdInfo.Builder exposeEndUrls(List exposeEndUrls) {
         Internal.checkElementsNotNull(exposeEndUrls);
         this.exposeEndUrls = exposeEndUrls;
         return this;
      }

      public final AdInfo.Builder ext(String ext) {
         this.ext = ext;
         return this;
      }

      /**
       * No check relates this value to minAppVer; any pair is accepted, including a minimum
       * greater than the maximum.
       */
      public final AdInfo.Builder maxAppVer(Integer maxAppVer) {
         this.maxAppVer = maxAppVer;
         return this;
      }

      public final AdInfo.Builder minAppVer(Integer minAppVer) {
         this.minAppVer = minAppVer;
         return this;
      }

      public final AdInfo.Builder minSdkVersion(String minSdkVersion) {
         this.minSdkVersion = minSdkVersion;
         return this;
      }

      public final AdInfo.Builder orderType(Integer orderType) {
         this.orderType = orderType;
         return this;
      }

      /**
       * Replaces picMd5s as a whole; the strings themselves are only checked for null, not for
       * content or length.
       */
      public final AdInfo.Builder picMd5s(List picMd5s) {
         Internal.checkElementsNotNull(picMd5s);
         this.picMd5s = picMd5s;
         return this;
      }

      public final AdInfo.Builder picUrls(List picUrls) {
         Internal.checkElementsNotNull(picUrls);
         this.picUrls = picUrls;
         return this;
      }

      public final AdInfo.Builder pkgName(String pkgName) {
         this.pkgName = pkgName;
         return this;
      }

      public final AdInfo.Builder planExpirationTime(Long planExpirationTime) {
         this.planExpirationTime = planExpirationTime;
         return this;
      }

      public final AdInfo.Builder planId(Long planId) {
         this.planId = planId;
         return this;
      }

      public final AdInfo.Builder showLogo(Integer showLogo) {
         this.showLogo = showLogo;
         return this;
      }

      public final AdInfo.Builder showTime(Integer showTime) {
         this.showTime = showTime;
         return this;
      }

      public final AdInfo.Builder targetUrl(String targetUrl) {
         this.targetUrl = targetUrl;
         return this;
      }

      public final AdInfo.Builder templateData(String templateData) {
         this.templateData = templateData;
         return this;
      }

      public final AdInfo.Builder templateMd5(String templateMd5) {
         this.templateMd5 = templateMd5;
         return this;
      }

      public final AdInfo.Builder templateUrl(String templateUrl) {
         this.templateUrl = templateUrl;
         return this;
      }

      /**
       * Replaces timeSec as a whole; the nested TimeSec elements are checked only for null.
       */
      public final AdInfo.Builder timeSec(List timeSec) {
         Internal.checkElementsNotNull(timeSec);
         this.timeSec = timeSec;
         return this;
      }

      public final AdInfo.Builder title(String title) {
         this.title = title;
         return this;
      }

      public final AdInfo.Builder transparent(String transparent) {
         this.transparent = transparent;
         return this;
      }

      /**
       * Setters are listed alphabetically, not by tag, which has no effect on the wire format
       * because encode always follows tag order.
       */
      public final AdInfo.Builder typeCode(String typeCode) {
         this.typeCode = typeCode;
         return this;
      }
   }
}
