/*
 * Marker view type for the profile screen, adding nothing to BaseView.
 */
package com.telnolia.carsharing._activity._myData;

import com.telnolia.carsharing._base.BaseView;

public interface MyDataView extends BaseView {
}
