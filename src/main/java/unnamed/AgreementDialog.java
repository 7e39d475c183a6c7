/*
 * Two-button agreement dialog, built entirely in the constructor against the activity it belongs
 * to. Agreeing writes "1" under "dc_xyflag_key" through PreferenceStore, and declining finishes
 * the activity.
 */
package unnamed;

import android.app.Activity;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

/**
 * First-launch agreement: agreeing stores "dc_xyflag_key" so it is not asked again; declining
 * leaves the app.
 */
public class AgreementDialog extends AlertDialog {
    public AgreementDialog(final Activity activity) {
        super(activity);
        setTitle("用户协议与隐私声明");
        setMessage("使用本应用前，请阅读并同意《用户服务协议》和《用户隐私声明》。");
        // Back presses and outside taps can't dismiss it, so the user must pick one of the two
        // buttons.
        setCancelable(false);
        setButton(BUTTON_POSITIVE, "同意", new OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Goes through the Application, not the activity, so every screen shares one
                // PreferenceStore instance.
                PreferenceStore.getInstance(activity.getApplication()).setCommonString("dc_xyflag_key", "1");
            }
        });
        setButton(BUTTON_NEGATIVE, "不同意", new OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                activity.finish();
            }
        });
    }
}
