/*
 * Sign-in screen that takes all its behaviour from FormActivity.
 */
package com.ldf.elle.view.ui.form.signin

import com.ldf.elle.view.ui.form.FormActivity

class SignInActivity : FormActivity()
