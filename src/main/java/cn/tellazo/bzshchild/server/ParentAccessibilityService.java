package cn.tellazo.bzshchild.server;

import com.android.launcher3.accessibility.AppManagerAccessiblityService;

/**
 * The app's one accessibility service (the manifest names this class); the work is
 * AppManagerAccessiblityService's.
 */
public class ParentAccessibilityService extends AppManagerAccessiblityService {
}
