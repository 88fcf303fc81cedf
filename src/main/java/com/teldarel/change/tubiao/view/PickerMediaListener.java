/*
 * Callback that hands a list of picked MediaModel items to its listener.
 */
package com.teldarel.change.tubiao.view;

import com.teldarel.change.tubiao.entity.MediaModel;

import java.util.ArrayList;

public interface PickerMediaListener {
    void onPicker(ArrayList<MediaModel> list);
}
