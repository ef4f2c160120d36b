/*
 * Stores the save path of the storage card picked in the settings spinner.
 */
package com.belnelia.sdk.opentools.gamescreenrecorder.ui;

import android.view.View;
import android.widget.AdapterView;

import com.belnelia.sdk.opentools.gamescreenrecorder.storage.RecorderStorage;
import com.belnelia.sdk.utils.StorageUtils.StorageCard;

class StorageSelectListener
        implements AdapterView.OnItemSelectedListener {
    final SettingWindow owner;

    StorageSelectListener(SettingWindow owner) {
        this.owner = owner;
    }

    public void onItemSelected(AdapterView parent, View view, int position, long id) {
        // position indexes owner.storageCards, the same list refresh hands to the spinner's
        // adapter, so the two stay aligned.
        StorageCard card = (StorageCard) this.owner.storageCards.get(position);
        RecorderStorage.setSavePath(this.owner.context, card.path);
    }

    public void onNothingSelected(AdapterView parent) {
    }
}
