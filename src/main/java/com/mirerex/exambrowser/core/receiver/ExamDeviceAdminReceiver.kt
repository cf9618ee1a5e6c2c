package com.mirerex.exambrowser.core.receiver

import android.app.admin.DeviceAdminReceiver

/**
 * Device admin component (res/xml/device_admin). When the app is device owner, ExamWindowController
 * names it to whitelist the app for lock task.
 */
class ExamDeviceAdminReceiver : DeviceAdminReceiver()
