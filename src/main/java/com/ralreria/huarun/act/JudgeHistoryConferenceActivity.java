/*
 * Lets the user rate a past conference on six star bars plus a free-text reason and submit the
 * result. Each bar's listener snaps its rating to whole stars. On submit, commit rejects any
 * unrated bar and converts star counts to scores: the first bar goes through inRatingBar1 and the
 * other five through inRatingBar. It then sends the scores with the conference's account and
 * conference IDs through ManagerData.onJudgement. The reply callback dismisses the progress dialog
 * and then, on the UI thread, either toasts success and closes the screen or toasts the error and
 * stays open.
 */
package com.ralreria.huarun.act;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.ralreria.huarun.R;
import com.ralreria.huarun.bean.Conference;
import com.ralreria.huarun.bean.CsrAppriaseRequest;
import com.ralreria.huarun.bean.ManagerData;
import com.ralreria.huarun.net.OnFectchListener;
import com.ralreria.huarun.utils.BaseActivity;

public class JudgeHistoryConferenceActivity extends BaseActivity {

    /**
     * The six bars and the reason box are bound by ViewUtils.inject in onCreate and are null until
     * that call.
     */
    @ViewInject(R.id.ratingBar1)
    private RatingBar ratingBar1;
    @ViewInject(R.id.ratingBar2)
    private RatingBar ratingBar2;
    @ViewInject(R.id.ratingBar3)
    private RatingBar ratingBar3;
    @ViewInject(R.id.ratingBar4)
    private RatingBar ratingBar4;
    @ViewInject(R.id.ratingBar5)
    private RatingBar ratingBar5;
    @ViewInject(R.id.ratingBar6)
    private RatingBar ratingBar6;
    @ViewInject(R.id.et_judge_cause)
    private EditText et_judge_cause;
    /**
     * Taken from the launching intent's control_conference extra; commit reads accountId and
     * conferId from it.
     */
    private Conference mConference;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_judge);
        // Must run before the listener setup below, which uses the injected rating bars.
        ViewUtils.inject(this);
        initTitle();
        mConference = getIntent().getParcelableExtra("control_conference");
        ratingBar1.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                // Rounds half up to a whole star: 2.5 gives (int) 3.0 = 3 and 2.4 gives (int) 2.9
                // = 2, and dividing by 1 leaves the value unchanged. The other five bars use the
                // same rule.
                ratingBar1.setRating((int) ((rating + 0.5) / 1));
            }
        });
        ratingBar2.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                ratingBar2.setRating((int) ((rating + 0.5) / 1));
            }
        });
        ratingBar3.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                ratingBar3.setRating((int) ((rating + 0.5) / 1));
            }
        });
        ratingBar4.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                ratingBar4.setRating((int) ((rating + 0.5) / 1));
            }
        });
        ratingBar5.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                ratingBar5.setRating((int) ((rating + 0.5) / 1));
            }
        });
        ratingBar6.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                ratingBar6.setRating((int) ((rating + 0.5) / 1));
            }
        });

    }

    private void initTitle() {

        TextView tvTitle = (TextView) findViewById(R.id.tv_main_title_mid);
        RadioButton rightButton = (RadioButton) findViewById(R.id.rbt_main_title_right);
        RadioButton leftButton = (RadioButton) findViewById(R.id.rbt_main_title_back);

        // Any listener already on the title buttons is dropped before the new ones are attached.
        rightButton.setOnClickListener(null);
        leftButton.setOnClickListener(null);

        tvTitle.setText(R.string.judge_history_confer_a_key);

        rightButton.setVisibility(View.VISIBLE);
        rightButton.setText(getResourcesString(R.string.submit));
        // A transparent button drawable hides the radio indicator, so each RadioButton shows only
        // as white text.
        rightButton.setButtonDrawable(android.R.color.transparent);
        rightButton.setTextColor(getResources().getColor(R.color.white));
        rightButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                commit();
            }
        });
        leftButton.setVisibility(View.VISIBLE);
        leftButton.setText(getResourcesString(R.string.return_back));
        leftButton.setButtonDrawable(android.R.color.transparent);
        leftButton.setTextColor(getResources().getColor(R.color.white));
        leftButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Maps the first bar's stars to a score that falls as stars rise: 1→4, 2→3, 3→2, and both 4
     * and 5→1. Any other value, such as 0 or above 5, is returned unchanged.
     */
    private int inRatingBar1(int in) {
        switch (in) {
            case 1:
                return 4;
            case 2:
                return 3;
            case 3:
                return 2;
            case 4:
                return 1;
            case 5:
                return 1;
            default:
                break;
        }
        return in;
    }

    /**
     * Maps stars to a score: 1→70, 2→80, 3→90, and both 4 and 5→100. Other values pass through
     * unchanged.
     */
    private int inRatingBar(int in) {
        switch (in) {
            case 1:
                return 70;
            case 2:
                return 80;
            case 3:
                return 90;
            case 4:
                return 100;
            case 5:
                return 100;
            default:
                break;
        }
        return in;
    }


    private void commit() {
        // A bar left at 0 stars blocks submission with a toast and no request is sent, so the
        // progress dialog appears only after every bar is rated.
        if (ratingBar1.getRating() == 0 || ratingBar2.getRating() == 0 || ratingBar3.getRating() == 0 || ratingBar4.getRating() == 0 || ratingBar5.getRating() == 0
                || ratingBar6.getRating() == 0) {
            Toast.makeText(this, getResourcesString(R.string.judge_history_confer_no_zero), Toast.LENGTH_SHORT).show();
            return;
        }
        showProgressDialog();
        CsrAppriaseRequest request = new CsrAppriaseRequest();
        request.setAccountId(mConference.accountId);
        request.setConferId(mConference.conferId);
        // Each rating is cast to int, dropping any fraction, and then sent as a decimal string;
        // for example, 3 stars gives "2" on the first bar and "90" on any other bar.
        request.setContext("" + inRatingBar1((int) ratingBar1.getRating()));
        request.setImageDifinition("" + inRatingBar((int) ratingBar2.getRating()));
        request.setConnectionInseason("" + inRatingBar((int) ratingBar3.getRating()));
        request.setNomorlization("" + inRatingBar((int) ratingBar4.getRating()));
        request.setManagerServiceAttitute("" + inRatingBar((int) ratingBar5.getRating()));
        request.setDealwithEffect("" + inRatingBar((int) ratingBar6.getRating()));
        // The reason is not validated, so an empty box sends an empty string.
        request.setCause(et_judge_cause.getText().toString());

        // Toasts and finish are posted through runOnUiThread, so they run on the UI thread
        // whatever thread delivers this callback.
        ManagerData.getInstance(this).onJudgement(request, new OnFectchListener() {
            @Override
            public void onFetchFinish(boolean isSuccess, final Object errorMsg) {
                // The dialog is dismissed for both outcomes, before either toast.
                dismissDialog();
                if (isSuccess) {
                    runOnUiThread(new Runnable() {
                        public void run() {
                            Toast.makeText(getApplicationContext(), getResourcesString(R.string.judge_history_confer_success), Toast.LENGTH_SHORT).show();
                            finish();
                        }
                    });
                } else {

                    runOnUiThread(new Runnable() {
                        public void run() {
                            // The message is built by string concatenation, so a null errorMsg
                            // displays as "null"; the screen stays open so the user can submit
                            // again.
                            Toast.makeText(getApplicationContext(), "" + errorMsg, Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            }
        });
    }

}
