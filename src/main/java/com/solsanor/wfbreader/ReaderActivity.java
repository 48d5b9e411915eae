package com.solsanor.wfbreader;

/** The reading screen: the web screen on the intent's "url". */
public class ReaderActivity extends WebActivity {
}
