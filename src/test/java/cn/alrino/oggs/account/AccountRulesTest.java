/*
 * Checks the account rules: the phone number pattern shared by ValidateUtils and RegexUtils, the
 * outcomes LoginPresenter reports against a backend server that ServerRule starts for each test,
 * and how ImprovingInformationView rows in the profile layout take their attributes. Each view
 * callback appends a short word to outcomes, and the login helper waits until a new one arrives,
 * so tests read outcomes by index in call order. tearDown clears PreferenceHelper so a user stored
 * by one test does not count as signed in during the next.
 */
package cn.alrino.oggs.account;

import static cn.alrino.oggs.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import cn.alrino.ggs.utillibrary.validate.ValidateUtils;
import cn.alrino.oggs.R;
import cn.alrino.oggs.ServerRule;
import cn.alrino.oggs.control.ImprovingInformationView;
import cn.alrino.oggs.mvp.login.LoginPresenter;
import cn.alrino.oggs.mvp.login.LoginRequest;
import cn.alrino.oggs.mvp.login.LoginView;
import cn.alrino.oggs.storage.PreferenceHelper;
import cn.alrino.oggs.util.RegexUtils;

/**
 * The phone rule of the sign-in and registration screens, the outcomes LoginPresenter reports, and
 * the profile rows' attributes (read by index).
 */
@RunWith(RobolectricTestRunner.class)
public class AccountRulesTest {
    /**
     * A fresh server per test, so users added in one test do not exist in another.
     */
    @Rule
    public final ServerRule server = new ServerRule();
    private final List<String> outcomes = new ArrayList<>();
    private LoginPresenter presenter;

    @Before
    public void setUp() {
        PreferenceHelper.init(RuntimeEnvironment.getApplication());
        // onRequestStart records nothing, so outcomes hold only results.
        presenter = new LoginPresenter(new LoginView() {
            public void onRequestStart() {
            }

            public void onLoginSuccess() {
                outcomes.add("success");
            }

            public void onNeedPerfectInfo() {
                outcomes.add("perfect");
            }

            public void onLoginFailed(String msg) {
                outcomes.add("failed:" + msg);
            }

            public void onAccountNotRegistered() {
                outcomes.add("unregistered");
            }

            public void onTokenInvalid() {
                outcomes.add("token");
            }

            public void onNetworkError() {
                outcomes.add("network");
            }
        });
    }

    @After
    public void tearDown() {
        PreferenceHelper.clear();
    }

    @Test
    public void phoneNumbersAreElevenDigitsFromOneThreeToOneNine() {
        // Prefixes 13 and 19 pass, 12 fails, ten and twelve digits fail, and null is rejected
        // rather than throwing.
        assertTrue(ValidateUtils.isPhoneNumber("13912345678"));
        assertTrue(RegexUtils.checkMobile("19912345678"));
        assertFalse(ValidateUtils.isPhoneNumber("12912345678"));
        assertFalse(ValidateUtils.isPhoneNumber("1391234567"));
        assertFalse(RegexUtils.checkMobile("139123456789"));
        assertFalse(ValidateUtils.isPhoneNumber(null));
    }

    @Test
    public void completedUserSignsInAndIsStored() {
        // Setting completed to 1 makes the answer a full sign-in; the next test leaves it unset
        // and gets "perfect" instead.
        server.state().addUser("13800000010", "123456").addProperty("completed", 1);
        login("13800000010", "123456");
        assertEquals("success", outcomes.get(0));
        // On success the user is stored, so its mobile and the login state can be read from
        // PreferenceHelper.
        assertEquals("13800000010", PreferenceHelper.getUser().getMobile());
        assertTrue(PreferenceHelper.isLogin());
    }

    @Test
    public void userWithoutProfileIsSentToCompleteIt() {
        server.state().addUser("13800000011", "123456");
        login("13800000011", "123456");
        assertEquals("perfect", outcomes.get(0));
    }

    @Test
    public void unknownMobileAndWrongPasswordAreTold() {
        server.state().addUser("13800000012", "123456");
        // The unknown mobile is tried first, so index 0 is "unregistered" and index 1 the
        // wrong-password message; neither attempt stores a login.
        login("13800000013", "123456");
        login("13800000012", "654321");
        assertEquals("unregistered", outcomes.get(0));
        assertEquals("failed:密码错误", outcomes.get(1));
        assertFalse(PreferenceHelper.isLogin());
    }

    @Test
    public void profileRowsReadTheirAttributesInOrder() {
        Activity host = Robolectric.setupActivity(Activity.class);
        View form = LayoutInflater.from(host).inflate(R.layout.activity_new_info_perfect, null);
        ImprovingInformationView nickname = form.findViewById(R.id.nickname);
        ImprovingInformationView gender = form.findViewById(R.id.gender);
        ImprovingInformationView grade = form.findViewById(R.id.grade);

        // The nickname row's label and hint and the gender row's right button text all come from
        // the layout's attributes.
        assertEquals("昵称", ((TextView) nickname.findViewById(R.id.tv_left)).getText().toString());
        assertEquals("请输入昵称", ((EditText) nickname.findViewById(R.id.ed)).getHint().toString());
        assertEquals("女", ((RadioButton) gender.findViewById(R.id.rb_right)).getText().toString());
        // With no button chosen the gender row reads "-1"; after setRbSelect(1) it reads "2".
        assertEquals("-1", gender.getText());
        gender.setRbSelect(1);
        assertEquals("2", gender.getText());
        grade.setText("小学 初中");
        assertEquals("小学 初中", grade.getText());
    }

    private void login(String mobile, String password) {
        // The size before the call is kept, so waitFor returns only once this login has added its
        // own outcome, even when earlier calls already filled the list.
        int before = outcomes.size();
        presenter.login(new LoginRequest(mobile, password, null, "1"));
        waitFor(() -> outcomes.size() > before);
    }
}
