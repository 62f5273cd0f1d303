/*
 * Edits the signed-in user's profile and saves it through UserManager, with local checks on first
 * name, last name, pseudonym and postal code. onCreate binds the views and listeners, then
 * initUser fills the form and records a snapshot string of it, and every later edit compares a new
 * snapshot against that one to decide whether the save item is shown. Saving builds a User from
 * the form and hands it to UserManager. The outcome comes back as local broadcasts that either
 * close the screen, reload the form, or mark the rejected pseudonym. The two newsletter radio
 * groups are different: each change there is sent to UserManager at once, without waiting for the
 * save.
 */
package com.ldf.elle.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.text.format.DateFormat;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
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
import com.ldf.elle.dialog.DialogEmailFragment;
import com.ldf.elle.dialog.DialogNotSaveFragment;
import com.ldf.elle.dialog.DialogPaysFragment;
import com.ldf.elle.dialog.DialogPasswordFragment;
import com.ldf.elle.dialog.DialogSexeFragment;
import com.ldf.elle.manager.UserManager;
import com.ldf.elle.master.MasterFragmentActivity;
import com.ldf.elle.utils.TagHelper;
import com.ldf.elle.utils.Utils;

import java.util.Locale;
import java.util.regex.Pattern;

public class MonCompteActivity extends MasterFragmentActivity {
    private FontEditText adresse;
    FontEditText codePostal;
    private FontEditText complement;
    private FontTextView email;
    private String emailUnique;
    private FontTextView pass;
    private FontEditText telFixe;
    private FontEditText telMobile;
    private Toolbar toolBar;
    /**
     * Snapshot from generateString taken at the end of initUser. It stays null until then, and
     * while it is null checkHasChanged does nothing.
     */
    private String userBeforeString;
    FontEditText nom;
    FontEditText prenom;
    FontEditText pseudo;
    private FontEditText ville;
    /**
     * The gender code shown on screen: 0 is displayed as "Homme" and any other value as "Femme".
     */
    int sexe = 1;
    Locale locale;
    /**
     * Birth date in the unit DateFormat.format takes; 0 means no date and leaves the text empty.
     */
    long birthDate = 0;
    /**
     * Pseudonym that the server reported as already used, kept so that isPseudoValid shows that
     * error for as long as the field holds exactly this text.
     */
    String userNameUnique;
    String userNameNotCorrect;
    /**
     * True while the form differs from the snapshot; it controls the save menu item and the
     * unsaved-changes dialog.
     */
    private boolean hasChanged = false;
    /**
     * Set by validModif, so that a later success broadcast closes the screen instead of reloading
     * the form.
     */
    boolean isOpeEnCours;

    /**
     * Handles the three actions registered in initReceivers. Every branch except the email one
     * hides the progress bar that validModif showed.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("NOTIF_USER_UPDATED_OK")) {
                showProgress(false);

                // A success that follows our own save ends the screen. Any other success only
                // reloads the form from UserManager.
                if(isOpeEnCours){
                    isOpeEnCours = false;
                    finish();
                }else{
                    initUser();
                }

            }else if (intent.getAction().equals("NOTIF_UPDATE_EMAIL_OK")){
                initUser();
            } else if (intent.getAction().equals("NOTIF_USER_UPDATED_ERR")) {
                showProgress(false);

                // Each rejection flag keeps the current pseudonym text, or null when the flag is
                // absent. For example, if the server says "anna" is taken, userNameUnique becomes
                // "anna" and isPseudoValid shows the taken error while the field reads "anna".
                userNameUnique = intent.getBooleanExtra("userNameUnique", false) ? pseudo.getText().toString() : null;
                userNameNotCorrect = intent.getBooleanExtra("userNameNotCorrect", false) ? pseudo.getText().toString() : null;
                if (userNameUnique != null) {
                    isPseudoValid();
                    pseudo.requestFocus();
                } else if (userNameNotCorrect != null) {
                    isPseudoValid();
                    pseudo.requestFocus();
                }

                if(isOpeEnCours && (userNameUnique == null || userNameNotCorrect == null)){
                    Toast.makeText(context, "Erreur lors de la mise à jour.", Toast.LENGTH_SHORT).show();
                }
            }
        }
    };
    /**
     * Runs the matching check when one of the four validated fields gains focus, so its error
     * appears even before the user types.
     */
    private View.OnFocusChangeListener onFocusChangeListener = new View.OnFocusChangeListener() {
        public void onFocusChange(View v, boolean hasFavux) {
            if (hasFavux) {
                if (v.equals(prenom)) {
                    isPrenomValid();
                } else if (v.equals(nom)) {
                    isNomValid();
                } else if (v.equals(codePostal)) {
                    isCodePostalValid();
                } else if (v.equals(pseudo)) {
                    isPseudoValid();
                }
            }
        }
    };

    /**
     * Compares the current form content with the loaded user and refreshes the menu
     * when the "modified" state changes.
     */
    final void checkHasChanged() {
        // Only transitions reach supportInvalidateOptionsMenu. When the form differs and the flag
        // is false, the flag is set. When the form matches again and the flag is true, the flag is
        // cleared. In the other two cases nothing happens, so typing more in an already changed
        // form does not rebuild the menu.
        if (userBeforeString != null) {
            String noww = generateString();
            if (!noww.equals(userBeforeString) || !hasChanged) {
                if (!noww.equals(userBeforeString) && !hasChanged) {
                    this.hasChanged = true;
                    supportInvalidateOptionsMenu();
                }
                return;
            }
            this.hasChanged = false;
            supportInvalidateOptionsMenu();
        }
    }

    /**
     * Joins the form values with no separator, including gender, birth date and the locale's
     * toString. Any edit to these fields, or to the text views behind them, changes the result.
     */
    private String generateString() {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(this.prenom.getText().toString()).append(this.nom.getText().toString()).append(this.pseudo.getText().toString()).append(this.birthDate).append(this.sexe).append(this.adresse.getText().toString()).append(this.complement.getText().toString()).append(this.codePostal.getText().toString()).append(this.locale).append(this.ville.getText().toString()).append(this.telFixe.getText().toString()).append(this.telMobile.getText().toString());
        return stringBuilder.toString();
    }

    /**
     * Used before clearing focus, so the soft keyboard does not stay open over the form.
     */
    final void hideKeybord(EditText editText) {
        ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }

    private void initActionBar() {
        this.toolBar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(this.toolBar);
        // Inflates the shared white spinner layout as the custom bar view. Only its text view is
        // shown, with the screen title, and the spinner part is hidden.
        getSupportActionBar().setCustomView(getLayoutInflater().inflate(R.layout.spinner_white, null), new ActionBar.LayoutParams(-2, -1, 8388611));
        if (!(getSupportActionBar() == null || getSupportActionBar().getCustomView() == null)) {
            getSupportActionBar().getCustomView().findViewById(R.id.search_bar_actionBar).setVisibility(View.VISIBLE);
            getSupportActionBar().getCustomView().findViewById(R.id.spinner_adapterLayout).setVisibility(View.GONE);
            ((TextView) getSupportActionBar().getCustomView().findViewById(R.id.search_bar_actionBar)).setText("MON COMPTE");
        }

        // The 10 dp elevation is converted to pixels for the current screen density.
        getSupportActionBar().setElevation((float) Utils.convertDpToPixel(10, getResources()));
        getSupportActionBar().setDisplayShowCustomEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    /**
     * Registered with the local broadcast manager in onCreate and removed in onDestroy. The
     * receiver therefore only hears broadcasts sent inside this process while the activity exists.
     */
    private void initReceivers() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("NOTIF_USER_UPDATED_OK");
        intentFilter.addAction("NOTIF_UPDATE_EMAIL_OK");
        intentFilter.addAction("NOTIF_USER_UPDATED_ERR");
        LocalBroadcastManager.getInstance(this).registerReceiver(this.receiver, intentFilter);
    }

    /**
     * When there is no user, nothing is filled in and the snapshot stays null, so change tracking
     * stays off. The setText calls below fire the text watchers, but checkHasChanged ignores them
     * until the snapshot is rebuilt on the last line.
     */
    final void initUser() {
        User user = UserManager.getUser();
        if (user != null) {
            updateSexe(user.getGender());
            updateNaissance(user.getBirthDate());
            updateLocale(user.getLocale());
            this.prenom.setText(user.getFirstName());
            this.nom.setText(user.getLastName());
            this.pseudo.setText(user.getUserName());
            // Once a pseudonym exists, the field is disabled and its separator is greyed out, so
            // it can be set only once from this screen.
            if (user.getUserName() != null && user.getUserName().length() > 0) {
                findViewById(R.id.adp_tabCompte_username).setEnabled(false);
                findViewById(R.id.vw_userNameSeparator).setBackgroundColor(getResources().getColor(R.color.lightBlack));
            }
            this.email.setText(user.getEmail());
            // The password field shows a fixed placeholder, not the real password. Tapping it
            // opens the password dialog.
            this.pass.setText("TQNSAR");
            this.adresse.setText(user.getAdresse());
            this.complement.setText(user.getComplement());
            this.ville.setText(user.getVille());
            this.telMobile.setText(user.getTelMobile());
            this.telFixe.setText(user.getTelFixe());
            this.codePostal.setText(user.getPostalCode());
            setRadioButton(user);
            // Taken after every field is filled, so the snapshot matches exactly what the user now
            // sees.
            this.userBeforeString = generateString();
        }
    }

    /**
     * The empty string is accepted. Lengths 1 to 4 get the length message. Anything else that
     * fails the pattern gets the character message, for example a six-digit value or "7500A". The
     * return value reads the error back from the field, so it always agrees with what is
     * displayed.
     */
    final boolean isCodePostalValid() {
        boolean z = this.codePostal.length() > 0 && this.codePostal.length() < 5;
        // The pattern needs a two-character prefix (01 to 98, 2A or 2B) followed by exactly three
        // digits, and it also fails on any extra character.
        boolean matches = Pattern.compile("^((0[1-9])|([1-8][0-9])|(9[0-8])|(2A)|(2B))[0-9]{3}$").matcher(this.codePostal.getText().toString()).matches() || this.codePostal.getText().toString().length() == 0;
        if (z) {
            setErrorText(this.codePostal, "Votre code postal doit être composé de 5 chiffres.");
        } else if (!matches) {
            setErrorText(this.codePostal, "Votre code postal contient des caractères non acceptés.");
        } else {
            setErrorText(this.codePostal, null);
        }
        if (this.codePostal.getError() != null) {
            return false;
        }
        return true;
    }

    /**
     * Only emptiness is checked here: any non-empty last name passes.
     */
    final boolean isNomValid() {
        if (this.nom.getText().toString().length() == 0) {
            setErrorText(this.nom, "Veuillez saisir votre nom.");
        } else {
            setErrorText(this.nom, null);
        }
        if (this.nom.getError() != null) {
            return false;
        }
        return true;
    }

    final boolean isPrenomValid() {
        if (this.prenom.getText().toString().length() == 0) {
            setErrorText(this.prenom, "Veuillez saisir votre prénom.");
        } else {
            setErrorText(this.prenom, null);
        }
        if (this.prenom.getError() != null) {
            return false;
        }
        return true;
    }

    /**
     * The checks run in a fixed order. First comes a server "taken" result for this exact text,
     * then a server "not accepted" result, then empty, then fewer than 4 characters. So "abc"
     * fails on length and "abcd" passes unless the server rejected it.
     */
    final boolean isPseudoValid() {
        if (this.userNameUnique == null || !this.pseudo.getText().toString().equals(this.userNameUnique)) {
            if (this.userNameNotCorrect == null || !this.pseudo.getText().toString().equals(this.userNameNotCorrect)) {
                if (this.pseudo.getText().toString().length() == 0) {
                    setErrorText(this.pseudo, "Veuillez saisir votre nom d'utilisateur.");
                } else if (this.pseudo.getText().toString().length() < 4) {
                    setErrorText(this.pseudo, "Votre nom d'utilisateur doit contenir au moins 4 caractères.");
                } else {
                    setErrorText(this.pseudo, null);
                }
            } else {
                setErrorText(this.pseudo, "Votre nom d'utilisateur contient des caractères non acceptés.");
            }
        } else {
            setErrorText(this.pseudo, "Ce nom d'utilisateur est déjà utilisé.");
        }
        if (this.pseudo.getError() != null) {
            return false;
        }
        return true;
    }

    /**
     * Shows the given message as the field error with a warning icon, or clears it when null.
     */
    private void setErrorText(TextView paramTextView, String paramString) {
        // A null message removes both the error text and the icon from the field.
        if (paramString == null) {
            paramTextView.setError(null);
        } else {
            Drawable drawable = getResources().getDrawable(R.drawable.ic_warning_grey600_24dp);
            // The icon is given bounds at its intrinsic size, because setError with a drawable
            // draws it using the bounds already set.
            drawable.setBounds(new Rect(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight()));
            StringBuilder stringBuilder = new StringBuilder();
            // The message is wrapped in an HTML font tag, white from SDK 11 and black below that,
            // and Html.fromHtml turns it into styled text.
            stringBuilder.append("<font color='").append(Build.VERSION.SDK_INT >= 11 ? "white" : "black").append("'>").append(paramString).append("</font>");
            paramTextView.setError(Html.fromHtml(stringBuilder.toString()), drawable);
        }
    }

    /**
     * Removes both listeners before checking the buttons, so that filling in the saved values does
     * not send newsletter updates back through UserManager. The listeners are attached again
     * afterwards.
     */
    private void setRadioButton(User user) {
        ((RadioGroup) findViewById(R.id.rg_elleScoop)).setOnCheckedChangeListener(null);
        ((RadioGroup) findViewById(R.id.rg_elleFree)).setOnCheckedChangeListener(null);
        if (user.isNewsletterMode()) {
            ((RadioButton) findViewById(R.id.rb_on_Scoop)).setChecked(true);
            ((RadioButton) findViewById(R.id.rb_off_Scoop)).setChecked(false);
        } else {
            ((RadioButton) findViewById(R.id.rb_on_Scoop)).setChecked(false);
            ((RadioButton) findViewById(R.id.rb_off_Scoop)).setChecked(true);
        }

        if (user.isNewsletterPartenaires()) {
            ((RadioButton) findViewById(R.id.rb_on_Free)).setChecked(true);
            ((RadioButton) findViewById(R.id.rb_off_Free)).setChecked(false);
        } else {
            ((RadioButton) findViewById(R.id.rb_on_Free)).setChecked(false);
            ((RadioButton) findViewById(R.id.rb_off_Free)).setChecked(true);
        }

        ((RadioGroup) findViewById(R.id.rg_elleScoop)).setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            // Sends the new Scoop choice at once, passing true when the "on" button is checked.
            // This is separate from the save item and from the hasChanged tracking.
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                UserManager.getInstance(MonCompteActivity.this).updateNewletter(17, checkedId == R.id.rb_on_Scoop);
            }
        });

        ((RadioGroup) findViewById(R.id.rg_elleFree)).setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            // Same as the Scoop listener, but for the partner newsletter group, with its own code
            // and button.
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                UserManager.getInstance(MonCompteActivity.this).updateNewletter(6, checkedId == R.id.rb_on_Free);
            }
        });
    }

    final void showProgress(boolean show) {
        findViewById(R.id.bar_progress).setVisibility(show ? View.VISIBLE : View.GONE);
    }

    private void validModif() {
        // Non-short-circuit "&" so that every field shows its error
        if ((isPrenomValid() & isNomValid() & isCodePostalValid()) & isPseudoValid()) {
            showProgress(true);
            isOpeEnCours = true;
            // Starts from the current user returned by UserManager, so fields this form does not
            // edit keep their values. The form values then overwrite the edited ones.
            User user = new User(UserManager.getUser());

            user.setUserName(this.pseudo.getText().toString());
            user.setFirstName(this.prenom.getText().toString());
            user.setLastName(this.nom.getText().toString());
            user.setEmail(this.email.getText().toString());
            // Passes on whatever the password field shows, which initUser sets to the fixed
            // placeholder.
            user.setPasswordAuth(this.pass.getText().toString());
            user.setPostalCode(this.codePostal.getText().toString());
            // Only the country part of the locale is sent, and null when no country has been
            // chosen.
            user.setCountryCode(this.locale == null ? null : this.locale.getCountry());
            user.setGender(this.sexe);
            user.setBirthDate(this.birthDate);
            user.setAdresse(this.adresse.getText().toString());
            user.setComplement(this.complement.getText().toString());
            user.setVille(this.ville.getText().toString());
            user.setTelFixe(this.telFixe.getText().toString());
            user.setTelMobile(this.telMobile.getText().toString());
            user.setNewsletterMode(((RadioButton) findViewById(R.id.rb_on_Scoop)).isChecked());
            user.setNewsletterPartenaires(((RadioButton) findViewById(R.id.rb_on_Free)).isChecked());
            // The result comes back asynchronously through the receiver. The progress bar stays
            // visible until NOTIF_USER_UPDATED_OK or NOTIF_USER_UPDATED_ERR arrives.
            UserManager.getInstance(this).updateUser(user);
        } else {
            Toast.makeText(this, "Veuillez corriger les informations.", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * If there are unsaved edits, the back button shows the not-saved dialog instead of leaving.
     */
    public void onBackPressed() {
        if (this.hasChanged) {
            DialogNotSaveFragment.newInstance().show(getSupportFragmentManager(), "DialogNotSave");
        } else {
            super.onBackPressed();
        }
    }

    protected void onCreate(Bundle bundle) {
        // Set before super.onCreate, so the base activity sees it during its own setup.
        setDesactivateOverlay(true);
        super.onCreate(bundle);
        setNeedSearch(false);
        setContentView(R.layout.activity_mon_compte);
        // The receiver is registered before initUser, and the views are bound before it, because
        // initUser calls setText on them.
        initReceivers();
        initActionBar();
        this.prenom = (FontEditText) findViewById(R.id.adp_tabCompte_prenom);
        this.nom = (FontEditText) findViewById(R.id.adp_tabCompte_nom);
        this.pseudo = (FontEditText) findViewById(R.id.adp_tabCompte_username);
        this.email = (FontTextView) findViewById(R.id.adp_tabCompte_email);
        this.pass = (FontTextView) findViewById(R.id.adp_tabCompte_pass);
        this.codePostal = (FontEditText) findViewById(R.id.adp_profilTab_codePostalEdt);
        this.adresse = (FontEditText) findViewById(R.id.adp_tabCompte_adresse);
        this.complement = (FontEditText) findViewById(R.id.adp_tabCompte_complement);
        this.ville = (FontEditText) findViewById(R.id.adp_tabCompte_ville);
        this.telFixe = (FontEditText) findViewById(R.id.adp_tabCompte_telfixe);
        this.telMobile = (FontEditText) findViewById(R.id.adp_tabCompte_telmobil);
        // Watchers are attached before initUser fills the fields. Their checkHasChanged calls do
        // nothing until the snapshot exists.
        this.pseudo.addTextChangedListener(new CustomTextWatcher(this.pseudo));
        this.prenom.addTextChangedListener(new CustomTextWatcher(this.prenom));
        this.nom.addTextChangedListener(new CustomTextWatcher(this.nom));
        this.email.addTextChangedListener(new CustomTextWatcher(this.email));
        this.pass.addTextChangedListener(new CustomTextWatcher(this.pass));
        this.codePostal.addTextChangedListener(new CustomTextWatcher(this.codePostal));
        this.adresse.addTextChangedListener(new CustomTextWatcher(this.adresse));
        this.complement.addTextChangedListener(new CustomTextWatcher(this.complement));
        this.ville.addTextChangedListener(new CustomTextWatcher(this.ville));
        this.telFixe.addTextChangedListener(new CustomTextWatcher(this.telFixe));
        this.telMobile.addTextChangedListener(new CustomTextWatcher(this.telMobile));
        // Only the four validated fields get the focus listener. The other fields are checked only
        // for changes.
        this.pseudo.setOnFocusChangeListener(this.onFocusChangeListener);
        this.prenom.setOnFocusChangeListener(this.onFocusChangeListener);
        this.nom.setOnFocusChangeListener(this.onFocusChangeListener);
        this.codePostal.setOnFocusChangeListener(this.onFocusChangeListener);
        ((FontTextView) findViewById(R.id.TxView_adp_pays)).addTextChangedListener(new CustomTextWatcher((FontTextView) findViewById(R.id.TxView_adp_pays)));
        ((FontTextView) findViewById(R.id.TxView_adp_sexe)).addTextChangedListener(new CustomTextWatcher((FontTextView) findViewById(R.id.TxView_adp_sexe)));
        ((FontTextView) findViewById(R.id.TxView_adp_naissance)).addTextChangedListener(new CustomTextWatcher((FontTextView) findViewById(R.id.TxView_adp_naissance)));
        // Gender, country and birth date open pickers seeded with the current value: the gender
        // code, the locale's country and language, or the stored date.
        findViewById(R.id.TxView_adp_sexe).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                DialogSexeFragment.newInstance(MonCompteActivity.this.sexe).show(MonCompteActivity.this.getSupportFragmentManager(), "Sexe");
            }
        });
        findViewById(R.id.TxView_adp_pays).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                DialogPaysFragment.newInstance(MonCompteActivity.this.locale != null ? MonCompteActivity.this.locale.getCountry() : null, MonCompteActivity.this.locale != null ? MonCompteActivity.this.locale.getLanguage() : null).show(MonCompteActivity.this.getSupportFragmentManager(), "Pays");
            }
        });
        findViewById(R.id.TxView_adp_naissance).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                DatePickerFragment.newInstance(MonCompteActivity.this.birthDate).show(MonCompteActivity.this.getSupportFragmentManager(), "Date");
            }
        });
        // Logs out, records a Logout event and closes the screen, without checking for unsaved
        // changes.
        findViewById(R.id.tvw_disconnect).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                UserManager.getInstance(MonCompteActivity.this).logout();
                TagHelper.getInstance(MonCompteActivity.this).pushLocalytics("Compte", null, null, null, false, null, "Logout", null);
                MonCompteActivity.this.finish();
            }
        });
        // The password can only be changed for accounts not linked to Facebook or Google
        if (UserManager.getUser().getFbId() == null && UserManager.getUser().getGoogleId() == null) {
            findViewById(R.id.adp_tabCompte_pass).setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    DialogPasswordFragment.newInstance(UserManager.getUser()).show(MonCompteActivity.this.getSupportFragmentManager(), "DialogPass");
                }
            });
        } else {
            // For social accounts, the password row gets no click listener and is greyed out.
            findViewById(R.id.cv_tabCompte_pass).setBackgroundColor(getResources().getColor(R.color.lightBlack));
        }
        findViewById(R.id.adp_tabCompte_email).setOnClickListener(new View.OnClickListener() {

            public void onClick(View view) {
                DialogEmailFragment.newInstance(UserManager.getUser()).show(MonCompteActivity.this.getSupportFragmentManager(), "DialogEmail");
            }
        });
        // A touch anywhere on the layout hides the keyboard and clears focus. Returning false lets
        // the touch continue to the touched view.
        findViewById(R.id.main_layout).setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                View findFocus = v.findFocus();
                if (findFocus != null) {
                    if (findFocus instanceof EditText) {
                        MonCompteActivity.this.hideKeybord((EditText) findFocus);
                    }
                    findFocus.clearFocus();
                }
                return false;
            }
        });

        initUser();
    }

    /**
     * The save item exists only while hasChanged is true. checkHasChanged rebuilds the menu on
     * each transition, which adds or removes it.
     */
    public boolean onCreateOptionsMenu(Menu menu) {
        if (this.hasChanged) {
            MenuItem add = menu.add("Sauver");
            add.setIcon(R.drawable.ic_action_save);
            MenuItemCompat.setShowAsAction(add, 2);
        }
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Unregistering is wrapped in a try block because LocalBroadcastManager throws
     * IllegalArgumentException for a receiver that is not registered.
     */
    protected void onDestroy() {
        super.onDestroy();
        try {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(this.receiver);
        } catch (IllegalArgumentException illegalArgumentException) {
            illegalArgumentException.printStackTrace();
        }
    }

    public boolean onOptionsItemSelected(MenuItem item) {
        // This menu id follows the same rule as onBackPressed: with unsaved edits it shows the
        // not-saved dialog, otherwise it closes the screen.
        if (item.getItemId() == 16908332) {
            if (this.hasChanged) {
                DialogNotSaveFragment.newInstance().show(getSupportFragmentManager(), "DialogNotSave");
            } else {
                finish();
            }
            return true;
        } else {
            // The save item is matched by its title, so this string must stay the same as the one
            // used in onCreateOptionsMenu.
            if (item.getTitle().equals("Sauver")) {
                // Clears focus before validating so that the keyboard closes. Validation runs on
                // the current text either way.
                View findFocus = findViewById(R.id.main_layout).findFocus();
                if (findFocus != null) {
                    if (findFocus instanceof EditText) {
                        hideKeybord((EditText) findFocus);
                    }
                    findFocus.clearFocus();
                }
                validModif();
            }
            return super.onOptionsItemSelected(item);
        }
    }

    protected void onPause() {
        super.onPause();
    }

    protected void onResume() {
        super.onResume();
        TagHelper.getInstance(this).pushOpenScreen("Compte", "Modification", "5", null, null);
        TagHelper.getInstance(this).pushLocalytics("Compte", null, null, null, false, null, "Edition", null);
    }

    /**
     * A null locale blanks the country text. Otherwise the country name is shown in the device's
     * display language. Either way the change check runs.
     */
    public void updateLocale(Locale locale) {
        this.locale = locale;
        if (this.locale == null) {
            ((TextView) findViewById(R.id.TxView_adp_pays)).setText("");
        } else {
            ((TextView) findViewById(R.id.TxView_adp_pays)).setText(this.locale.getDisplayCountry());
        }
        checkHasChanged();
    }

    /**
     * The date is shown as dd/MM/yy, and 0 shows nothing.
     */
    public void updateNaissance(long date) {
        this.birthDate = date;
        if (this.birthDate == 0) {
            ((TextView) findViewById(R.id.TxView_adp_naissance)).setText("");
        } else {
            ((TextView) findViewById(R.id.TxView_adp_naissance)).setText(DateFormat.format("dd/MM/yy", this.birthDate));
        }
        checkHasChanged();
    }

    /**
     * Stores the code, shows the matching label, then runs the change check, which during initUser
     * does nothing until the snapshot is set.
     */
    public void updateSexe(int sexe) {
        this.sexe = sexe;
        if (this.sexe == 0) {
            ((TextView) findViewById(R.id.TxView_adp_sexe)).setText("Homme");
        } else {
            ((TextView) findViewById(R.id.TxView_adp_sexe)).setText("Femme");
        }
        checkHasChanged();
    }

    /**
     * Validates the watched field, tracks changes and switches the font between empty and filled state.
     */
    class CustomTextWatcher implements TextWatcher {
        /**
         * The view this watcher belongs to. Each watched view gets its own instance, and
         * afterTextChanged compares it with the form fields to pick which check to run.
         */
        private TextView textView;

        CustomTextWatcher(TextView textView) {
            this.textView = textView;
        }

        /**
         * Validates only the four checked fields, then always runs the change check. Because of
         * this, edits to address, phone or picker texts also toggle the save item.
         */
        public void afterTextChanged(Editable paramEditable) {
            if (this.textView.equals(prenom)) {
                isPrenomValid();
            } else if (this.textView.equals(nom)) {
                isNomValid();
            } else if (this.textView.equals(codePostal)) {
                isCodePostalValid();
            } else if (this.textView.equals(pseudo)) {
                isPseudoValid();
            }
            checkHasChanged();
        }

        public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
        }

        /**
         * Uses Roboto-Regular while the view has text and Roboto-Light when it is empty. Each view
         * type is handled through its own refreshFont.
         */
        public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
            if (charSequence.length() > 0) {
                if (this.textView instanceof FontEditText) {
                    ((FontEditText) this.textView).refreshFont("Roboto-Regular.ttf");
                } else if (this.textView instanceof FontTextView) {
                    ((FontTextView) this.textView).refreshFont("Roboto-Regular.ttf");
                }
            } else if (this.textView instanceof FontEditText) {
                ((FontEditText) this.textView).refreshFont("Roboto-Light.ttf");
            } else if (this.textView instanceof FontTextView) {
                ((FontTextView) this.textView).refreshFont("Roboto-Light.ttf");
            }
        }
    }
}
