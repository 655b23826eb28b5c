/*
 * Holds one search hit: place parts, date parts, a text label and a count, plus an optional list.
 * Results sort by count, largest first, and equality and hashing use all of the fields. Parceling
 * carries the strings and the count but not the list, so a result rebuilt from a parcel starts
 * with an empty list.
 */
package com.fenvaro.photos.gallery.data.bean;

import android.os.Parcel;
import android.os.Parcelable;

import app.data.SearchResultCreator;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public final class SearchResult implements Comparable, Parcelable {
   /**
    * Creator that Android uses to rebuild results from a parcel.
    */
   public static final SearchResultCreator CREATOR = new SearchResultCreator();
   public String address;
   public String admin;
   public int count;
   public String countryName;
   public String label;
   /**
    * Final, so whether it exists is fixed at construction: an empty ArrayList when bit 8 of
    * defaults is set, otherwise null.
    */
   public final List list;
   public String locality;
   public String month;
   public String searchText;
   public String thoroughfare;
   public String title;
   public String year;

   // Set bits in defaults mark values that take their default
   public SearchResult(String locality, String title, int defaults) {
      ArrayList list;
      // Example: defaults 8 gives an empty list and keeps locality and title; defaults 0 leaves
      // the list null; 576 (64 + 512) drops both locality and title.
      if ((defaults & 8) != 0) {
         list = new ArrayList();
      } else {
         list = null;
      }

      // Bit 64 forces locality to null and bit 512 forces title to null; every other field starts
      // null or zero whatever the bits.
      String localityValue = (defaults & 64) != 0 ? null : locality;
      String titleValue = (defaults & 512) != 0 ? null : title;
      this.year = null;
      this.month = null;
      this.count = 0;
      this.list = list;
      this.address = null;
      this.admin = null;
      this.locality = localityValue;
      this.thoroughfare = null;
      this.countryName = null;
      this.title = titleValue;
      this.searchText = null;
      this.label = null;
   }

   @Override
   public int compareTo(Object other) {
      SearchResult result = (SearchResult) other;
      // The arguments are reversed so larger counts come first: this at 10 against 3 gives
      // compare(3, 10) = -1.
      return Integer.compare(result.count, this.count);
   }

   @Override
   public int describeContents() {
      return 0;
   }

   @Override
   public boolean equals(Object other) {
      if (this == other) {
         return true;
      }

      if (!(other instanceof SearchResult)) {
         return false;
      }

      SearchResult result = (SearchResult) other;
      if (!Objects.equals(this.year, result.year)) {
         return false;
      }

      if (!Objects.equals(this.month, result.month)) {
         return false;
      }

      if (this.count != result.count) {
         return false;
      }

      // Lists compare by content through their own equals, so two empty lists match and an empty
      // list never matches null.
      if (!Objects.equals(this.list, result.list)) {
         return false;
      }

      if (!Objects.equals(this.address, result.address)) {
         return false;
      }

      if (!Objects.equals(this.admin, result.admin)) {
         return false;
      }

      if (!Objects.equals(this.locality, result.locality)) {
         return false;
      }

      if (!Objects.equals(this.thoroughfare, result.thoroughfare)) {
         return false;
      }

      if (!Objects.equals(this.countryName, result.countryName)) {
         return false;
      }

      if (!Objects.equals(this.title, result.title)) {
         return false;
      }

      if (!Objects.equals(this.searchText, result.searchText)) {
         return false;
      }

      return Objects.equals(this.label, result.label);
   }

   @Override
   public int hashCode() {
      // Standard 31-multiplier chain in the same field order as equals, so equal results hash
      // alike.
      int hash = (this.year == null ? 0 : this.year.hashCode()) * 31;
      hash = ((hash + (this.month == null ? 0 : this.month.hashCode())) * 31 + this.count) * 31;
      hash = (this.list.hashCode() + hash) * 31;
      hash = (hash + (this.address == null ? 0 : this.address.hashCode())) * 31;
      hash = (hash + (this.admin == null ? 0 : this.admin.hashCode())) * 31;
      hash = (hash + (this.locality == null ? 0 : this.locality.hashCode())) * 31;
      hash = (hash + (this.thoroughfare == null ? 0 : this.thoroughfare.hashCode())) * 31;
      hash = (hash + (this.countryName == null ? 0 : this.countryName.hashCode())) * 31;
      hash = (hash + (this.title == null ? 0 : this.title.hashCode())) * 31;
      hash = (hash + (this.searchText == null ? 0 : this.searchText.hashCode())) * 31;
      return hash + (this.label == null ? 0 : this.label.hashCode());
   }

   @Override
   public String toString() {
      // Labels carry an m prefix that the field names lack.
      StringBuilder builder = new StringBuilder();
      builder.append("SearchResult(mYear=");
      builder.append(this.year);
      builder.append(", mMonth=");
      builder.append(this.month);
      builder.append(", mCount=");
      builder.append(this.count);
      builder.append(", mList=");
      builder.append(this.list);
      builder.append(", mAddress=");
      builder.append(this.address);
      builder.append(", mAdmin=");
      builder.append(this.admin);
      builder.append(", mLocality=");
      builder.append(this.locality);
      builder.append(", mThoroughfare=");
      builder.append(this.thoroughfare);
      builder.append(", mCountryName=");
      builder.append(this.countryName);
      builder.append(", mTitle=");
      builder.append(this.title);
      builder.append(", mSearchText=");
      builder.append(this.searchText);
      builder.append(", mLabel=");
      builder.append(this.label);
      builder.append(")");
      return builder.toString();
   }

   @Override
   public void writeToParcel(Parcel dest, int parcelFlags) {
      // Order must match the Parcel constructor; the list is not written.
      dest.writeString(this.year);
      dest.writeString(this.month);
      dest.writeInt(this.count);
      dest.writeString(this.address);
      dest.writeString(this.admin);
      dest.writeString(this.locality);
      dest.writeString(this.thoroughfare);
      dest.writeString(this.countryName);
      dest.writeString(this.title);
      dest.writeString(this.searchText);
      dest.writeString(this.label);
   }

   public SearchResult(Parcel parcel) {
      // 4095 sets bits 8, 64 and 512, so the list starts empty and locality and title start null
      // before the parcel values overwrite them.
      this(null, null, 4095);
      this.year = parcel.readString();
      this.month = parcel.readString();
      this.count = parcel.readInt();
      this.address = parcel.readString();
      this.admin = parcel.readString();
      this.locality = parcel.readString();
      this.thoroughfare = parcel.readString();
      this.countryName = parcel.readString();
      this.title = parcel.readString();
      this.searchText = parcel.readString();
      this.label = parcel.readString();
   }
}
