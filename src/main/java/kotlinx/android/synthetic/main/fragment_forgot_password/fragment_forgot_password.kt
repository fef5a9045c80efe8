/*
 * Fragment extension properties for the forgot-password screen that look up each view through the
 * fragment's root view on every read. The view!! throws if the fragment has no view yet, or if its
 * view has already been destroyed.
 */
package kotlinx.android.synthetic.main.fragment_forgot_password

import android.support.v4.app.Fragment
import android.widget.Button
import android.widget.EditText
import android.widget.ProgressBar
import android.widget.TextView
import co.britenia.android.R

// Views of res/layout/fragment_forgot_password.xml, looked up in the fragment's view by id.

val Fragment.etForgotPasswordEmail: EditText get() = view!!.findViewById<EditText>(R.id.etForgotPasswordEmail)!!

val Fragment.tvForgotPasswordSuccess: TextView get() = view!!.findViewById<TextView>(R.id.tvForgotPasswordSuccess)!!

val Fragment.btnForgotPasswordContinue: Button get() = view!!.findViewById<Button>(R.id.btnForgotPasswordContinue)!!

val Fragment.pbForgotPassword: ProgressBar get() = view!!.findViewById<ProgressBar>(R.id.pbForgotPassword)!!
