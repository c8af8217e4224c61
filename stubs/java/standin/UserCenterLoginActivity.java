package standin;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.nearme.aidl.UserEntity;

import org.json.JSONObject;

import java.util.UUID;

/**
 * Stand-in for the user center's login screen (another app on the device, action
 * oppo.usecenter.intent.action.open.interface): the user signs in with a name, the user center
 * issues a token, keeps the account and answers the requesting app (the packageName of the
 * extra_action_appinfo_key JSON) with the account as a UserEntity broadcast.
 */
public class UserCenterLoginActivity extends Activity {
    private EditText name;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        name = new EditText(this);
        name.setHint("Account name");
        Button signIn = new Button(this);
        signIn.setText("Sign in");
        signIn.setOnClickListener(v -> signIn(name.getText().toString()));
        layout.addView(name);
        layout.addView(signIn);
        setContentView(layout);
    }

    public void signIn(String accountName) {
        String token = UUID.randomUUID().toString();
        UserCenterProvider.signIn(accountName, token);
        try {
            String caller = new JSONObject(getIntent().getStringExtra("extra_action_appinfo_key")).getString("packageName");
            sendBroadcast(new Intent("com.oppo.usercenter.intent.action.ACCOUNT_RESULT").setPackage(caller)
                    .putExtra("extra_account_result", UserEntity.toJson(new UserEntity(30001001, "success", accountName, token))));
        } catch (Exception e) {
            e.printStackTrace();
        }
        finish();
    }
}
