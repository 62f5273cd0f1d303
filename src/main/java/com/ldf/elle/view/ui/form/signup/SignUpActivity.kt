/*
 * Sign-up screen that takes all its behaviour from FormActivity.
 */
package com.ldf.elle.view.ui.form.signup

import com.ldf.elle.view.ui.form.FormActivity

class SignUpActivity : FormActivity()
