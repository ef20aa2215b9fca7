/*
 * Contract for the publish screen: the presenter loads areas and sends the form, and the view
 * builds and opens the area picker.
 */
package com.telnolia.carsharing._activity._publishInfo;

import com.telnolia.carsharing._base.BaseView;
import com.telnolia.carsharing.model.Province;

import java.util.List;
import java.util.Map;

public interface PublishContract {

    interface Presenter {

        /**
         * showNow decides whether the picker opens as soon as the areas arrive, or is only built
         * for later.
         */
        void loadAreas(boolean showNow);

        void publish(Map<String, String> formData);
    }

    interface View extends BaseView {

        void showAreas(List<Province> areas, boolean showNow);

        void showAreaPicker();
    }
}
