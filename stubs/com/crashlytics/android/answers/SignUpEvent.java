// Stand-in for Crashlytics Answers (an analytics service, plain): see Answers.
package com.crashlytics.android.answers;

public class SignUpEvent {
}
