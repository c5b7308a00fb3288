/*
 * Builds a single-line address from an Address for map lookups.
 */
package com.cyvotia.app159922.util;

import android.location.Address;

public final class GeoUtils {
   public static final String getAddressForMaps(final Address from) {
      final StringBuilder builder = new StringBuilder();
      // Parts are joined in a fixed order: feature name, address lines, locality, admin area, then
      // country. Each is followed by a space and skipped when StringUtils.isNull rejects it.
      if (!StringUtils.isNull(from.getFeatureName())) {
         builder.append(from.getFeatureName()).append(" ");
      }
      // getMaxAddressLineIndex is -1 when there are no address lines, so the loop then runs zero
      // times.
      for (int i = 0; i <= from.getMaxAddressLineIndex(); i++) {
         if (!StringUtils.isNull(from.getAddressLine(i))) {
            builder.append(from.getAddressLine(i)).append(" ");
         }
      }
      if (!StringUtils.isNull(from.getLocality())) {
         builder.append(from.getLocality()).append(" ");
      }
      if (!StringUtils.isNull(from.getAdminArea())) {
         builder.append(from.getAdminArea()).append(" ");
      }
      if (!StringUtils.isNull(from.getCountryName())) {
         builder.append(from.getCountryName()).append(" ");
      }
      // trim drops the final trailing space, giving a result like "Cafe 1 Main St Springfield".
      return builder.toString().trim();
   }
}
