package com.blogspot.selmevio.bhunaksha;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The main Activity of app.
 */
public class MainActivity extends AppCompatActivity {

}
