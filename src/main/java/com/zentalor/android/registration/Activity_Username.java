package com.zentalor.android.registration;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The username screen that Activity_Verify and Activity_PassVerify open from their first submit
 * listener (both replace that listener in onCreate).
 */
public class Activity_Username extends AppCompatActivity {
}
