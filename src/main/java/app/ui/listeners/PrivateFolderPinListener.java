/*
 * Reacts to a completed PIN entry on the private folder screen in one of three modes. When setting
 * a PIN, it stores the entry as the pending confirmation and starts the screen again. When
 * confirming, it compares the entry with that pending value and, on a match, saves the PIN and
 * opens the private list. Otherwise it checks the entry against savedPin.
 */
package app.ui.listeners;

import android.content.Intent;
import android.preference.PreferenceManager;

import com.syralix.saxvideoplayer.R;
import com.syralix.saxvideoplayer.appcontent.Activity.PrivateFolderActivity;
import com.syralix.saxvideoplayer.appcontent.customview.LockEditText;

import teldavia.PrivateStorage;
import utils.FileUtils;

public class PrivateFolderPinListener implements LockEditText.OnPinCompleteListener {

    final PrivateFolderActivity activity;

    public PrivateFolderPinListener(PrivateFolderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPinComplete(CharSequence pin) {
        PrivateFolderActivity folderActivity = this.activity;
        if (folderActivity.isSettingPin) {
            folderActivity.isSettingPin = false;
            folderActivity.pinPreferences.setPrivatePinConfirm(pin.toString());
            folderActivity.startActivity(new Intent(folderActivity, PrivateFolderActivity.class));
            // A new instance of the screen is started before this one finishes, so the next entry
            // is handled there.
            folderActivity.finish();
        } else {
            PrivateStorage preferences = folderActivity.pinPreferences;
            if (folderActivity.isConfirmingPin) {
                // This comparison ignores case. On a match, the pending value is reset to "null"
                // before the PIN is written.
                if (preferences.getPrivatePinConfirm().equalsIgnoreCase(pin.toString())) {
                    folderActivity.isConfirmingPin = false;
                    folderActivity.pinPreferences.setPrivatePinConfirm("null");
                    PrivateStorage storage = this.activity.pinPreferences;
                    String newPin = pin.toString();
                    (storage.editor = (storage.prefs = PreferenceManager.getDefaultSharedPreferences(storage.context)).edit())
                            .putString("private_pin", newPin);
                    // The PIN is stored under private_pin in the default shared preferences, and
                    // commit writes it synchronously before the private list opens.
                    storage.editor.commit();
                    FileUtils.showMessage(folderActivity, folderActivity.getString(R.string.pin_is_set));
                    this.activity.openPrivateList();
                    return;
                }

                folderActivity.showWrongPin();
            } else if (preferences.getPrivatePin().equalsIgnoreCase("null")) {
                // no PIN saved yet
            } else if (pin.toString().equals(this.activity.savedPin)) {
                this.activity.openPrivateList();
            } else {
                this.activity.showWrongPin();
            }
        }

    }
}
