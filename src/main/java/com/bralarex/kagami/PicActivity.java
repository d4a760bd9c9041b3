package com.bralarex.kagami;

/** The picture (PEITU) page, shown the same way as the other web pages. */
public class PicActivity extends WebActivity {
}
