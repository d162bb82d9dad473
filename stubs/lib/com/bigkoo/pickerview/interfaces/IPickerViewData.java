// Stand-in for the picker library's item interface, which is not served here: an item of an
// options picker that implements it is shown by getPickerViewText().
package com.bigkoo.pickerview.interfaces;

public interface IPickerViewData {
    String getPickerViewText();
}
