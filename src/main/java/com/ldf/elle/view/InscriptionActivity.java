/*
 * Sign-up screen that collects name, username, email, password twice, postal code, country,
 * gender, birth date and two yes/no newsletter choices, then builds a User and hands it to
 * UserManager. Each isXxxValid method sets or clears its field's inline error through setErrorText
 * and returns whether that error is absent. The same methods therefore serve the live checks on
 * edit and focus and the final check on submit. The outcome arrives through a local broadcast
 * receiver registered in onCreate and released in onDestroy. On failure it stores the rejected
 * email or username so the validators keep flagging that exact text.
 */
package com.ldf.elle.view;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.format.DateFormat;
import android.text.method.LinkMovementMethod;
import android.text.method.MovementMethod;
import android.util.Patterns;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.ldf.elle.R;
import com.ldf.elle.custom.FontEditText;
import com.ldf.elle.custom.FontTextView;
import com.ldf.elle.dao.User;
import com.ldf.elle.dialog.DatePickerFragment;
import com.ldf.elle.dialog.DialogInscriptionOkFragment;
import com.ldf.elle.dialog.DialogPaysFragment;
import com.ldf.elle.dialog.DialogSexeFragment;
import com.ldf.elle.manager.UserManager;
import com.ldf.elle.master.MasterFragmentActivity;
import com.ldf.elle.utils.TagHelper;
import com.ldf.elle.utils.Utils;

import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class InscriptionActivity extends MasterFragmentActivity {

    //Layout
    private Toolbar toolBar;
    /**
     * Bound in onCreate from the layout; the watchers and the focus listener compare views against
     * these references, so they are null until onCreate has run.
     */
    FontEditText prenom, nom, pseudo, email, pass, passConfirm;
    FontEditText codePostal;
    /**
     * Gender code passed to the gender dialog and stored in the User; starts at 1.
     */
    int sexe = 1;
    /**
     * Selected country; null means none chosen, which the submit handler turns into country code
     * FR.
     */
    Locale locale;
    /**
     * Birth date in milliseconds as given to DateFormat; 0 means not set and displays as empty
     * text.
     */
    long birthDate = 0;
    boolean operationEncours;
    /**
     * Email text last reported as already used; isEmailValid flags the field only while its text
     * equals this value, so any edit lifts that error.
     */
    String emailUnique;
    /**
     * Username reported as taken, compared against the current text the same way by isPseudoValid.
     */
    String userNameUnique;
    /**
     * Username reported as containing refused characters, compared the same way by isPseudoValid.
     */
    String userNameNotCorrect;

    /**
     * Hides the soft keyboard attached to the window of the given field; flag 0 adds no extra hide
     * conditions.
     */
    final void hideKeybord(EditText editText) {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }

    private void initActionBar() {
        // The toolbar must be installed as the support action bar before getSupportActionBar is
        // used below.
        toolBar = (Toolbar) findViewById(R.id.search_toolbar);
        setSupportActionBar(toolBar);
        //Layout des titres de l'actionbar
        View titleBarLayout;
        // Inflated with a null parent, so its sizing comes from the ActionBar.LayoutParams passed
        // next: wrap content wide, full height, aligned to the start.
        titleBarLayout = getLayoutInflater().inflate(R.layout.actionbar_layout_simple, null);
        // Top-Left Logo
        getSupportActionBar().setCustomView(titleBarLayout,
                new ActionBar.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.START));
        // Titre si pas de logo à afficher
        if (getSupportActionBar() != null && getSupportActionBar().getCustomView() != null) {
            // Shows the plain text title and hides the logo image inside the custom view.
            getSupportActionBar().getCustomView().findViewById(R.id.logo_simple).setVisibility(View.VISIBLE);
            getSupportActionBar().getCustomView().findViewById(R.id.logo).setVisibility(View.GONE);
            ((TextView) getSupportActionBar().getCustomView().findViewById(R.id.logo_simple)).setText("inscription à magazine.example".toUpperCase());
        }
        //Elevation
        getSupportActionBar().setElevation((float) Utils.convertDpToPixel(10f, getResources()));
        // Display flags
        getSupportActionBar().setDisplayShowCustomEnabled(true);
        // The default title is hidden so only the custom view shows; home-as-up adds the back
        // arrow handled in onOptionsItemSelected.
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    private void initCGU() {
        // The leading newline puts the link text on its own line after the acceptance sentence.
        SpannableString ss = makeLinkSpan("\nles Conditions Générales d'Utilisation", new View.OnClickListener() {
            @Override
            public void onClick(View widget) {
                // The link is routed through MainActivity's push-intent builder; a null intent is
                // ignored and a missing handler activity is swallowed, so a tap can end up doing
                // nothing.
                Intent intent = MainActivity.getPushIntent(InscriptionActivity.this, "elle://webapp/http://ota.publisher.example/mobiles/mentions.htm");
                if (intent != null) {
                    try {
                        startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        // No activity can open the link
                    }
                }
            }
        });

        TextView tvCGU = (TextView) findViewById(R.id.textView_cgu);
        // Plain resource text comes first and the span-carrying link is appended, so only the
        // appended part reacts to taps.
        SpannableStringBuilder builder = new SpannableStringBuilder(getString(R.string.inscription_accepter_cgu));
        builder.append(ss);
        tvCGU.setText(builder);
        // Without a LinkMovementMethod the TextView would not pass taps on to ClickableString.
        makeLinksFocusable(tvCGU);
    }

    private void initReceivers() {
        IntentFilter iFilter = new IntentFilter();
        iFilter.addAction("NOTIF_CREATE_USER_OK");
        iFilter.addAction("NOTIF_CREATE_USER_ERR");
        // Uses the local broadcast manager, so only broadcasts sent through it inside this process
        // reach receiver.
        LocalBroadcastManager.getInstance(this).registerReceiver(receiver, iFilter);
    }

    final boolean isCheckBox1Ok() {
        RadioButton radioNon = (RadioButton) findViewById(R.id.non_radio);
        RadioButton radioOui = (RadioButton) findViewById(R.id.oui_radio);
        boolean toucheBon = true;

        // Valid once either the yes or the no button of the first group is checked; the message
        // goes to a separate error view cast to EditText, not to the buttons.
        if ((!radioNon.isChecked()) && (!radioOui.isChecked())) {
            toucheBon = false;
        }
        if (!toucheBon) {
            setErrorText((EditText) findViewById(R.id.genre_error), "Veuillez cocher une case.");
        } else {
            setErrorText((EditText) findViewById(R.id.genre_error), null);
        }
        return toucheBon;
    }

    final boolean isCheckBox2Ok() {
        RadioButton radioNonAbo = (RadioButton) findViewById(R.id.non_radioAbo);
        RadioButton radioOuiAbo = (RadioButton) findViewById(R.id.oui_radioAbo);
        boolean toucheBon = true;

        // Same rule for the second yes/no group, reported on its own error view.
        if ((!radioNonAbo.isChecked()) && (!radioOuiAbo.isChecked())) {
            toucheBon = false;
        }
        if (!toucheBon) {
            setErrorText((EditText) findViewById(R.id.genreAbo_error), "Veuillez cocher une case.");
        } else {
            setErrorText((EditText) findViewById(R.id.genreAbo_error), null);
        }
        return toucheBon;
    }

    final boolean isCodePostalValid() {
        boolean touche = true;
        boolean tailleOk = true;
        boolean contenuOk = true;

        // Empty text is allowed: 1 to 4 characters get the length error, and 5 or more are left to
        // the pattern.
        if ((codePostal.length() > 0) && (codePostal.length() < 5)) {
            tailleOk = false;
        }

        // Two-character prefix 01 to 98, 2A or 2B, then exactly three digits. Example: 75001
        // passes as 75 then 001, 2A004 passes, 99000 fails on the prefix, and 750012 fails as too
        // long and gets the content message.
        Pattern pattern = Pattern.compile("^((0[1-9])|([1-8][0-9])|(9[0-8])|(2A)|(2B))[0-9]{3}$");
        Matcher matcher = pattern.matcher(codePostal.getText().toString());
        if ((!matcher.matches()) && (codePostal.getText().toString().length() != 0)) {
            contenuOk = false;
        }

        // The length message wins when both checks fail; for example 123 fails both but shows only
        // the length error.
        if (!tailleOk) {
            setErrorText(codePostal, "Votre code postal doit être composé de 5 chiffres.");
        } else if (!contenuOk) {
            setErrorText(codePostal, "Votre code postal contient des caractères non acceptés.");
        } else {
            setErrorText(codePostal, null);
        }

        // The result is read back from the field's error, so it agrees with what setErrorText has
        // just displayed.
        if (codePostal.getError() != null) {
            touche = false;
        }
        return touche;
    }

    final boolean isEmailValid() {
        boolean touche = true;

        // The format check applies Android's built-in email pattern to the whole text.
        boolean isEmailValid = Patterns.EMAIL_ADDRESS.matcher(email.getText().toString()).matches();

        // Checks run in order: server-rejected address, then empty, then format, so only one
        // message shows at a time.
        if ((emailUnique != null) && email.getText().toString().equals(emailUnique)) {
            setErrorText(email, "Cet e-mail est déjà utilisé.");
        } else if (email.getText().toString().length() == 0) {
            setErrorText(email, "Veuillez saisir votre e-mail.");
        } else if (!isEmailValid) {
            setErrorText(email, "Veuillez saisir un e-mail valide.");
        } else {
            setErrorText(email, null);
        }
        if (email.getError() != null) {
            touche = false;
        }
        return touche;
    }

    final boolean isNomValid() {
        boolean touche = true;
        // Any non-empty text is accepted, including text made only of spaces.
        if (nom.getText().toString().length() == 0) {
            setErrorText(nom, "Veuillez saisir votre nom.");
        } else {
            setErrorText(nom, null);
        }
        if (nom.getError() != null) {
            touche = false;
        }
        return touche;
    }

    final boolean isPassConfirmValid() {
        boolean touche = true;
        // Compared with the current password text on each call; two empty fields count as
        // matching, which leaves the empty case to isPassValid.
        if (!passConfirm.getText().toString().equals(pass.getText().toString())) {
            setErrorText(passConfirm, "Les deux mots de passe ne sont pas identiques.");
        } else {
            setErrorText(passConfirm, null);
        }
        if (passConfirm.getError() != null) {
            touche = false;
        }
        return touche;
    }

    final boolean isPassValid() {
        boolean touche = true;
        // Empty and short texts get different messages; 4 characters is the minimum, so abc fails
        // and abcd passes.
        if (pass.getText().toString().length() == 0) {
            setErrorText(pass, "Veuillez saisir votre mot de passe.");
        } else if (pass.getText().toString().length() < 4) {
            setErrorText(pass, "Votre mot de passe doit contenir au moins 4 caractères.");
        } else {
            setErrorText(pass, null);
        }
        if (pass.getError() != null) {
            touche = false;
        }
        return touche;
    }

    final boolean isPrenomValid() {
        boolean touche = true;
        // Same rule as the last name: only empty text is refused.
        if (prenom.getText().toString().length() == 0) {
            setErrorText(prenom, "Veuillez saisir votre prénom.");
        } else {
            setErrorText(prenom, null);
        }
        if (prenom.getError() != null) {
            touche = false;
        }
        return touche;
    }

    final boolean isPseudoValid() {
        boolean touche = true;
        // Server-reported rejections are checked first, then empty, then fewer than 4 characters.
        // Example: if marie was reported as taken, typing marie again shows the taken message,
        // while mar shows the length message.
        if ((userNameUnique != null) && pseudo.getText().toString().equals(userNameUnique)) {
            setErrorText(pseudo, "Ce nom d'utilisateur est déjà utilisé.");
        } else if ((userNameNotCorrect != null) && pseudo.getText().toString().equals(userNameNotCorrect)) {
            setErrorText(pseudo, "Votre nom d'utilisateur contient des caractères non acceptés.");
        } else if (pseudo.getText().toString().length() == 0) {
            setErrorText(pseudo, "Veuillez saisir votre nom d'utilisateur.");
        } else if (pseudo.getText().toString().length() < 4) {
            setErrorText(pseudo, "Votre nom d'utilisateur doit contenir au moins 4 caractères.");
        } else {
            setErrorText(pseudo, null);
        }
        if (pseudo.getError() != null) {
            touche = false;
        }
        return touche;
    }





    /*
    Listener
    */
    public void updateLocale(final Locale locale) {
        this.locale = locale;
        // A null locale clears the label; otherwise the country name is shown in the device's
        // default display language.
        if (this.locale == null) {
            ((TextView) findViewById(R.id.pays)).setText("");
        } else {
            ((TextView) findViewById(R.id.pays)).setText(this.locale.getDisplayCountry());
        }
    }
    public void updateNaissance(final long value) {
        this.birthDate = value;
        // 0 stands for no date and clears the label; other values are shown as day/month/two-digit
        // year.
        if (birthDate == 0) {
            ((TextView) findViewById(R.id.date_naissance)).setText("");
        } else {
            ((TextView) findViewById(R.id.date_naissance)).setText(DateFormat.format("dd/MM/yy", birthDate));
        }
    }

    public void updateSexe(final int sexe) {
        this.sexe = sexe;
        // 0 displays Homme and every other value Femme, so the initial code 1 shows Femme.
        if (this.sexe == 0) {
            ((TextView) findViewById(R.id.sexe)).setText("Homme");
        } else {
            ((TextView) findViewById(R.id.sexe)).setText("Femme");
        }
    }

    /**
     * Outils
     */
    private SpannableString makeLinkSpan(CharSequence text, View.OnClickListener listener) {
        SpannableString ss = new SpannableString(text);
        // The span covers the whole text; INCLUSIVE_EXCLUSIVE extends it over text inserted at its
        // start but not at its end.
        ss.setSpan(new ClickableString(this, listener), 0, text.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        return ss;
    }

    private void makeLinksFocusable(TextView tv) {
        MovementMethod m = tv.getMovementMethod();
        // Replaces the movement method only when it is not already a LinkMovementMethod and the
        // view allows clickable links.
        if ((m == null || !(m instanceof LinkMovementMethod))) {
            if (tv.getLinksClickable()) {
                tv.setMovementMethod(LinkMovementMethod.getInstance());
            }
        }
    }

    private void setErrorText(TextView editText, String error) {
        if (error == null) {
            editText.setError(null);
        } else {
            // setError with an icon needs the drawable's bounds to be set; here they are set to
            // its intrinsic size.
            Drawable drawable = getResources().getDrawable(R.drawable.ic_error_outline_white_24dp);
            drawable.setBounds(new Rect(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight()));
            // The message is wrapped in a font color tag and parsed as HTML: white text on API 11
            // and above, black below.
            editText.setError(Html.fromHtml(new StringBuilder().append("<font color='").append(Build.VERSION.SDK_INT >= 11 ? "white" : "black").append("'>").append(error).append("</font>").toString()), drawable);
        }
    }

    final void showProgress(final boolean show) {
        // GONE removes the bar and also frees its layout space, unlike INVISIBLE.
        findViewById(R.id.progress_bar).setVisibility(show ? View.VISIBLE : View.GONE);
    }

    /**
     * Shared by all seven text fields. It validates a field when the field gains focus, not when
     * it loses it, so an untouched empty field shows its error as soon as the user enters it.
     */
    private View.OnFocusChangeListener onFocusChangeListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            if (hasFocus) {
                if (v.equals(prenom)) {
                    isPrenomValid();
                } else if (v.equals(nom)) {
                    isNomValid();
                } else if (v.equals(pseudo)) {
                    isPseudoValid();
                } else if (v.equals(email)) {
                    isEmailValid();
                } else if (v.equals(pass)) {
                    isPassValid();
                } else if (v.equals(passConfirm)) {
                    isPassConfirmValid();
                } else if (v.equals(codePostal)) {
                    isCodePostalValid();
                }
            }
        }
    };

    /*+----------------------------------------------------------------------
    |    Life cycle
    +----------------------------------------------------------------------*/
    protected void onCreate(Bundle savedInstanceState) {
        setDesactivateOverlay(true);
        super.onCreate(savedInstanceState);
        setNeedSearch(false);
        // The layout must be set before the init methods below look up their views.
        setContentView(R.layout.activity_inscription);

        initReceivers();

        initActionBar();

        initCGU();

        /**
         * Layout
         */
        // Ferme le clavier à l'appui sur le background
        findViewById(R.id.insvrdr_insc_layout).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Clears focus from whichever view holds it and hides the keyboard if that view is
                // a text field; returning false lets the touch continue to other handlers.
                View vFocus = v.findFocus();
                if (vFocus != null) {
                    if (vFocus instanceof EditText) {
                        hideKeybord((EditText) vFocus);
                    }
                    vFocus.clearFocus();
                }
                return false;
            }
        });

        // Fields are bound before any listener that compares against them is attached.
        prenom = (FontEditText) findViewById(R.id.prenom_val);
        nom = (FontEditText) findViewById(R.id.nom_val);
        pseudo = (FontEditText) findViewById(R.id.pseudo_val);
        email = (FontEditText) findViewById(R.id.email_val);
        pass = (FontEditText) findViewById(R.id.pass_val);
        passConfirm = (FontEditText) findViewById(R.id.passConfirm_val);
        codePostal = (FontEditText) findViewById(R.id.cpostal_val);

        // Each watcher is given the field it serves, so afterTextChanged runs only that field's
        // validator.
        prenom.addTextChangedListener(new CustomTextWatcher(this, prenom));
        nom.addTextChangedListener(new CustomTextWatcher(this, nom));
        pseudo.addTextChangedListener(new CustomTextWatcher(this, pseudo));
        email.addTextChangedListener(new CustomTextWatcher(this, email));
        pass.addTextChangedListener(new CustomTextWatcher(this, pass));
        passConfirm.addTextChangedListener(new CustomTextWatcher(this, passConfirm));
        codePostal.addTextChangedListener(new CustomTextWatcher(this, codePostal));

        prenom.setOnFocusChangeListener(onFocusChangeListener);
        nom.setOnFocusChangeListener(onFocusChangeListener);
        pseudo.setOnFocusChangeListener(onFocusChangeListener);
        email.setOnFocusChangeListener(onFocusChangeListener);
        pass.setOnFocusChangeListener(onFocusChangeListener);
        passConfirm.setOnFocusChangeListener(onFocusChangeListener);
        codePostal.setOnFocusChangeListener(onFocusChangeListener);

        ((FontTextView) findViewById(R.id.pays)).addTextChangedListener(new CustomTextWatcher(this, (FontTextView) findViewById(R.id.pays)));
        ((FontTextView) findViewById(R.id.sexe)).addTextChangedListener(new CustomTextWatcher(this, (FontTextView) findViewById(R.id.sexe)));
        ((FontTextView) findViewById(R.id.date_naissance)).addTextChangedListener(new CustomTextWatcher(this, (FontTextView) findViewById(R.id.date_naissance)));

        // ClickListenner sur SEXE
        findViewById(R.id.sexe).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogSexeFragment dialogSexe = DialogSexeFragment.newInstance(sexe);
                dialogSexe.show(getSupportFragmentManager(), "Sexe");
            }
        });

        // ClickListenner sur PAYS
        findViewById(R.id.pays).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The current locale's country and language codes are passed, or null for both
                // when no country is chosen.
                DialogPaysFragment dialogPays = DialogPaysFragment.newInstance(locale != null ? locale.getCountry() : null, locale != null ? locale.getLanguage() : null);
                dialogPays.show(getSupportFragmentManager(), "Pays");
            }
        });

        // ClickListenner sur DATE NAISSANCE
        findViewById(R.id.date_naissance).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The stored birth date is passed as it is, including 0 when no date has been
                // chosen.
                DatePickerFragment dialogDate = DatePickerFragment.newInstance(birthDate);
                dialogDate.show(getSupportFragmentManager(), "Date");
            }
        });

        // Gestion des deux cases à cocher newsletter
        ((RadioGroup) findViewById(R.id.genre)).setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Rechecks on every change, so the group's error clears as soon as an answer is
                // picked.
                isCheckBox1Ok();
            }
        });

        ((RadioGroup) findViewById(R.id.genreAbo)).setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                isCheckBox2Ok();
            }
        });

        // Gestion du bouton "valider"
        findViewById(R.id.valider_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The non-short-circuit & runs all nine checks even after one fails, so every
                // invalid field shows its error from a single tap; && would stop at the first
                // failure.
                if (isPseudoValid()
                        & isPrenomValid()
                        & isNomValid()
                        & isPassValid()
                        & isPassConfirmValid()
                        & isEmailValid()
                        & isCodePostalValid()
                        & isCheckBox2Ok()
                        & isCheckBox1Ok()) {

                    operationEncours = true;
                    // The progress bar is hidden again in receiver when either the OK or the error
                    // action arrives.
                    showProgress(true);

                    User user = new User();
                    user.setUserName(pseudo.getText().toString());
                    user.setFirstName(prenom.getText().toString());
                    user.setLastName(nom.getText().toString());
                    user.setEmail(email.getText().toString());
                    user.setPasswordAuth(pass.getText().toString());
                    user.setPostalCode(codePostal.getText().toString());
                    // With no country chosen the code falls back to FR; otherwise the locale's
                    // country code is sent.
                    user.setCountryCode(locale == null ? "FR" : locale.getCountry());
                    user.setGender(sexe);
                    user.setBirthDate(birthDate);
                    // Each newsletter flag is true only when its yes button is checked; the checks
                    // above require one button per group to be checked.
                    user.setNewsletterMode(((RadioButton) findViewById(R.id.oui_radio)).isChecked());
                    user.setNewsletterPartenaires(((RadioButton) findViewById(R.id.oui_radioAbo)).isChecked());

                    // No result comes back here; receiver reacts to the create-user actions
                    // registered in initReceivers.
                    UserManager.getInstance(InscriptionActivity.this).createUser(user);

                    // Cache le clavier
                    View vFocus = findViewById(R.id.insvrdr_insc_layout).findFocus();
                    if (vFocus != null) {
                        if (vFocus instanceof EditText) {
                            hideKeybord((EditText) vFocus);
                        }
                        vFocus.clearFocus();
                    }

                } else {
                    // The inline errors set by the validators above show which fields need
                    // changes.
                    Toast.makeText(InscriptionActivity.this, "Veuillez corriger les informations.", Toast.LENGTH_SHORT).show();
                }
            }
        });

        // Starts with France selected and shows the default gender; these text changes also
        // trigger the watchers' font switch on the country and gender labels.
        updateLocale(Locale.FRANCE);
        updateSexe(sexe);
    }

    /**
     * Field initializer, so the receiver already exists when onCreate registers it.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // These locals shadow the fields of the same names, hence the InscriptionActivity.this
            // qualifier when storing into the fields.
            boolean emailUnique;
            boolean userNameUnique;
            boolean userNameNotCorrect;
            if (intent.getAction().equals("NOTIF_CREATE_USER_OK")) {
                showProgress(false);
                Intent back = new Intent();
                // The typed email and password are handed back to the caller as extras with
                // RESULT_OK; the activity is not finished here and stays behind the confirmation
                // dialog.
                back.putExtra("email", email.getText().toString());
                back.putExtra("password", pass.getText().toString());
                InscriptionActivity.this.setResult(Activity.RESULT_OK, back);


                DialogInscriptionOkFragment dialogOk = DialogInscriptionOkFragment.newInstance(email.getText().toString());
                dialogOk.show(getSupportFragmentManager(), "InscriptionOk");
            } else if (intent.getAction().equals("NOTIF_CREATE_USER_ERR")) {
                showProgress(false);

                // Each true flag stores the text currently in the field as the rejected value; a
                // false or missing flag stores null and lifts that rejection.
                emailUnique = intent.getBooleanExtra("emailUnique", false);
                InscriptionActivity.this.emailUnique = emailUnique == true ? email.getText().toString() : null;
                userNameUnique = intent.getBooleanExtra("userNameUnique", false);
                InscriptionActivity.this.userNameUnique = userNameUnique == true ? pseudo.getText().toString() : null;
                userNameNotCorrect = intent.getBooleanExtra("userNameNotCorrect", false);
                InscriptionActivity.this.userNameNotCorrect = userNameNotCorrect == true ? pseudo.getText().toString() : null;

                // Username problems take priority for focus and tracking, and a rejected email is
                // still marked next to them. Example: with both the taken-username and the
                // used-email flags true, the username event is sent, both fields are flagged and
                // the username field gets focus.
                if (InscriptionActivity.this.userNameUnique != null) {
                    isPseudoValid();
                    pseudo.requestFocus();
                    TagHelper.getInstance(InscriptionActivity.this).pushLocalytics("Compte", null, "userNameUnique", null, false, null, "Erreur", null);

                    if (InscriptionActivity.this.emailUnique != null) {
                        isEmailValid();
                    }
                } else if (InscriptionActivity.this.userNameNotCorrect != null) {
                    TagHelper.getInstance(InscriptionActivity.this).pushLocalytics("Compte", null, "userNameNotCorrect", null, false, null, "Erreur", null);

                    isPseudoValid();
                    pseudo.requestFocus();

                    if (InscriptionActivity.this.emailUnique != null) {
                        isEmailValid();
                    }
                } else if (InscriptionActivity.this.emailUnique != null) {
                    TagHelper.getInstance(InscriptionActivity.this).pushLocalytics("Compte", null, "emailUnique", null, false, null, "Erreur", null);

                    isEmailValid();
                    email.requestFocus();
                }
                // Shown for every error broadcast, including one that carries none of the three
                // flags.
                Toast.makeText(InscriptionActivity.this, "Veuillez corriger les informations.", Toast.LENGTH_SHORT).show();
            }
        }
    };

    protected void onDestroy() {
        super.onDestroy();
        try {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
        } catch (IllegalArgumentException ex) {
            ex.printStackTrace();
        }
    }

    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // Respond to the action bar's Up/Home button
            case android.R.id.home:
                // Home is the up arrow enabled in initActionBar; it simply closes the screen.
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Both tracking calls run on every resume, not only when the screen is first shown.
        TagHelper.getInstance(this).pushOpenScreen("Compte", "Inscription", "5", null, null);
        TagHelper.getInstance(this).pushLocalytics("Compte", null, null, null, false, null, "Creation", null);
    }
}
