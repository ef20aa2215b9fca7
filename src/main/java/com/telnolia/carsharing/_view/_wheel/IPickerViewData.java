/*
 * Supplies the text a picker row displays for a data object.
 */
package com.telnolia.carsharing._view._wheel;

public interface IPickerViewData {
    String getPickerViewText();
}
