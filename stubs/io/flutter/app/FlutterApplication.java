// Stand-in for the Flutter embedding's io.flutter.app.FlutterApplication: the Application an app
// extends. With no Dart VM to load there is nothing to add to android.app.Application.
package io.flutter.app;

import android.app.Application;

public class FlutterApplication extends Application {}
