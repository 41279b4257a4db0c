/*
 * Stand-in for the support library's AppCompatActivity under its shortened name.
 */
package android.support.v7.a;

import android.support.v7.app.AppCompatActivity;

public class d extends AppCompatActivity {
}
