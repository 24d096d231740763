/*
 * Holds the app's user-facing texts as public static fields, filled once in Chinese or English
 * when the class loads. The static initializer calls initStrings, which asks getLowerCaseLocale
 * for the system locale tag. getLowerCaseLocale in turn fills two caches through getLocaleTag. The
 * initializer then clears both caches, so the first later call reads the system locale afresh,
 * while the strings keep the language picked at load. The three message methods build their text
 * on each call instead of storing it in a field.
 */
package com.evdavex;

import android.content.res.Resources;
import android.os.Build;

import java.util.Locale;

public final class LocalizedStrings {
    /**
     * Memo for getLocaleTag; null means the system has not been asked yet, and getLocaleTag then
     * queries it.
     */
    private static String localeTagCache;
    /**
     * Lower-cased copy of the tag, filled lazily by getLowerCaseLocale from the other cache; the
     * static block clears both together.
     */
    private static String lowerLocaleTagCache;

    /**
     * These fields and the ones below start as null and receive their text from initStrings during
     * class initialization, so code reading them sees the language chosen at that moment.
     */
    public static String patchFound;
    public static String patchUpdateTitle;
    public static String updateButton;
    public static String installButton;
    public static String rebootButton;
    public static String cancelButton;
    public static String okButton;
    public static String finishButton;
    public static String alertTag;
    public static String forceUpdateButton;
    public static String forceExitButton;
    public static String forceUpdateMessage;
    public static String newVersionMessage;
    public static String updateInfoTitle;
    public static String latestVersionLabel;
    public static String updateDescriptionLabel;
    public static String releaseTimeLabel;
    public static String downloadPackageButton;
    public static String downloadPatchButton;
    public static String downloadSuccess;
    public static String downloadFailed;
    public static String patchInstalledLaterMessage;
    public static String rebootRequiredMessage;
    /**
     * Five stage labels in a fixed order: start, download, install, end, error. The order is the
     * same in both languages, so an index from 0 to 4 names the same stage either way.
     */
    public static String[] updateStatusLabels;
    public static String backButton;
    public static String okLabel;

    public static String alertTitle;                   // 提醒 / Alert
    public static String ignoreButton;                 // 忽略 / Ignore
    public static String deniedButton;                 // 拒绝 / Denied
    public static String toGrantButton;                // 去允许 / To Grant
    public static String grantButton;                  // 允许 / Grant
    public static String continueButton;               // 继续 / Continue
    public static String exitButton;                   // 退出 / Exit
    public static String messageTitle;                 // 消息 / Message
    public static String pleaseWaitText;               // 请稍候
    public static String ellipsisText;                 // ...（省略号）
    public static String exitConfirmMessage;           // 确定要退出程序吗？
    public static String exitTitle;                    // 退出提示
    public static String errorTitle;                   // 错误提示

    public static String appBrokenMessage;             // 缺少必须的资源 / Application Broken!
    public static String configMissingMessage;         // 应用config文件损坏或不存在
    public static String jailbreakMessage;             // Root设备不允许使用本应用
    public static String loadingText;                  // 加载中

    public static String locationPermissionMessage;    // 想使用您设备的位置信息

    public static String certificateWarning;           // 该网站的安全证书有问题。

    public static String checkingTrustedText;          // 正在安全认证
    public static String appLimitedMessage;            // 您的应用被限制运行

    public static String pullToRefreshHint;            // 下拉可以刷新...
    public static String releaseToRefreshHint;         // 松开可以刷新...
    public static String refreshingText;               // 刷新中
    public static String lastUpdateLabel;              // 最后更新

    public static String chooseAppTitle;               // 选择发送邮件程序

    public static String downloadAttachmentText;       // 下载附件
    public static String downloadErrorText;            // 下载失败
    public static String noAppFoundMessage;            // 未找到可执行的应用
    public static String fallbackCloseText;            // 关闭 / Close

    public static String selectDateTitle;              // 请选择日期
    public static String selectTimeTitle;              // 请选择时间
    public static String newMessageTitle;              // 新的提醒

    public static String signatureTamperedMessage;     // 应用签名被篡改
    public static String manifestMissingMessage;       // 无法加载清单文件

    public static String usernameLabel;                // 用户名
    public static String passwordLabel;                // 密码
    public static String signInButton;                 // 登录

    /**
     * Picks the language by prefix: a tag such as "zh-cn" or "zh-tw" selects Chinese, while
     * "en-us" or any tag not starting with "zh" selects English. Both branches assign the same
     * fields, so a new field must be added to each branch or it stays null in one language.
     */
    private static void initStrings() {
        boolean isChinese = getLowerCaseLocale().startsWith("zh");
        if (isChinese) {
            patchFound = "您有新的更新包";
            patchUpdateTitle = "增量更新";
            updateButton = "立即更新";
            installButton = "立即安装";
            rebootButton = "立即重启";
            cancelButton = "取消";
            okButton = "确定";
            finishButton = "完成";
            alertTag = "提示";
            newVersionMessage = "有新版本啦！";
            forceUpdateButton = "强制更新";
            forceExitButton = "强制关闭";
            updateInfoTitle = "更新提示";
            latestVersionLabel = "最新版本";
            updateDescriptionLabel = "更新描述";
            releaseTimeLabel = "发布时间";
            downloadPackageButton = "下载安装包";
            downloadPatchButton = "下载更新包";
            downloadSuccess = "下载成功";
            downloadFailed = "更新失败";
            forceUpdateMessage = "强制更新版本，必须安装新的版本才能继续使用";
            patchInstalledLaterMessage = "更新包下载成功，将在下次启动应用时起作用";
            rebootRequiredMessage = "更新成功！重启应用生效。";
            updateStatusLabels = new String[]{"开始更新", "下载更新", "安装更新", "结束更新", "更新错误"};
            backButton = "返回";
            okLabel = "确定";
            alertTitle = "提醒";
            ignoreButton = "忽略";
            deniedButton = "拒绝";
            toGrantButton = "去允许";
            grantButton = "允许";
            continueButton = "继续";
            exitButton = "退出";
            messageTitle = "消息";
            pleaseWaitText = "请稍候";
            ellipsisText = "...";
            exitConfirmMessage = "确定要退出程序吗？";
            exitTitle = "退出提示";
            errorTitle = "错误提示";
            appBrokenMessage = "缺少必须的资源!";
            configMissingMessage = "应用config文件损坏或不存在!";
            jailbreakMessage = "Root设备不允许使用本应用!";
            loadingText = "加载中";
            locationPermissionMessage = "想使用您设备的位置信息";
            certificateWarning = "该网站的安全证书有问题。";
            checkingTrustedText = "正在安全认证";
            appLimitedMessage = "您的应用被限制运行";
            pullToRefreshHint = "下拉可以刷新...";
            releaseToRefreshHint = "松开可以刷新...";
            refreshingText = "刷新中";
            lastUpdateLabel = "最后更新";
            chooseAppTitle = "选择发送邮件程序";
            downloadAttachmentText = "下载附件";
            downloadErrorText = "下载失败";
            noAppFoundMessage = "未找到可执行的应用";
            selectDateTitle = "请选择日期";
            selectTimeTitle = "请选择时间";
            newMessageTitle = "新的提醒";
            signatureTamperedMessage = "应用签名被篡改";
            manifestMissingMessage = "无法加载清单文件，请检查是否存在assets/widget/config.xml文件，并确保其完整性。";
            usernameLabel = "用户名";
            passwordLabel = "密码";
            signInButton = "登录";
        } else {
            patchFound = "Got a new patch";
            patchUpdateTitle = "Patch update";
            updateButton = "Update";
            installButton = "Install";
            cancelButton = "Cancel";
            okButton = "Ok";
            finishButton = "Finish";
            alertTag = "alert";
            newVersionMessage = "Got a new version！";
            forceUpdateButton = "Force Update";
            forceExitButton = "Force Exit";
            rebootButton = "Reboot";
            updateInfoTitle = "Update Info";
            latestVersionLabel = "Latest version";
            updateDescriptionLabel = "Update description";
            releaseTimeLabel = "Release time";
            downloadPackageButton = "Download package";
            downloadPatchButton = "Download patch";
            downloadSuccess = "Download success";
            downloadFailed = "Download failed";
            forceUpdateMessage = "Under force update, You must install this new version";
            patchInstalledLaterMessage = "Success! It will be work on next time.";
            rebootRequiredMessage = "Success! You must reboot app for work.";
            updateStatusLabels = new String[]{"Ready", "Loading", "Installing", "Ending", "error"};
            backButton = "Back";
            okLabel = "Ok";
            alertTitle = "Alert";
            ignoreButton = "Ignore";
            deniedButton = "Denied";
            toGrantButton = "To Grant";
            grantButton = "Grant";
            continueButton = "Continue";
            exitButton = "Exit";
            messageTitle = "Message";
            pleaseWaitText = "Please wait";
            ellipsisText = "...";
            exitConfirmMessage = "Exit Application?";
            exitTitle = "Exit Prompt";
            errorTitle = "Error";
            appBrokenMessage = "Application Broken!";
            configMissingMessage = "Config File Was Missing!";
            jailbreakMessage = "Do Not Allow Jailbreak Device!";
            loadingText = "Loading";
            locationPermissionMessage = "Request access to your location";
            certificateWarning = "There are problems with the security certificate for this site.";
            checkingTrustedText = "Checking Trusted";
            appLimitedMessage = "This application be limited";
            pullToRefreshHint = "Pull to refresh...";
            releaseToRefreshHint = "Release to refresh...";
            lastUpdateLabel = "Last update";
            refreshingText = "Refreshing";
            chooseAppTitle = "Choose application";
            downloadAttachmentText = "Download attachment";
            downloadErrorText = "Download failed";
            noAppFoundMessage = "Not find any application";
            selectDateTitle = "Please select a date";
            selectTimeTitle = "Please select a time";
            newMessageTitle = "A new message";
            signatureTamperedMessage = "The apk signature was tampered with";
            manifestMissingMessage = "Unable to load manifest file, please check whether the \"assets/widget/config.xml\" file exists and ensure its integrity.";
            usernameLabel = "Name";
            passwordLabel = "Password";
            signInButton = "Sign in";
        }
        // Set after the branches from the same flag, so it takes one of the two words without
        // being repeated in each branch.
        fallbackCloseText = isChinese ? "关闭" : "Close";

    }

    /**
     * Returns the same Chinese text on every call without reading the locale; line breaks separate
     * its two cases.
     */
    public static String noBindingMessage() {
        return "模块未绑定\n如果您使用了apploader进行调试，请在网站控制台绑定后编译正式版使用；\n如果您使用了自定义loader进行调试，请绑定模块后重新编译自定义loader即可";
    }

    /**
     * Places the given module name between a fixed prefix and the unbound-module explanation, so a
     * name "X" yields the prefix, then X, then the rest; StringBuilder appends a null name as the
     * text "null".
     */
    public static String pullRefreshUnboundMessage(String modleName) {
        StringBuilder sb = new StringBuilder();
        sb.append("下拉刷新模块");
        sb.append(modleName);
        sb.append("未绑定\n如果您使用了apploader进行调试，请在网站控制台绑定后编译正式版使用；\n如果您使用了自定义loader进行调试，请绑定模块后重新编译自定义loader即可");
        return sb.toString();
    }

    /**
     * Reads the locale on every call, and both branches append the same text, with the id on its
     * own line between the opening prompt and the closing request.
     */
    public static String missingIdMessage(String id) {
        boolean isChinese = getLowerCaseLocale().startsWith("zh");
        StringBuilder sb = new StringBuilder();
        if (isChinese) {
            sb.append("调试路径下未找到id为：\n");
            sb.append(id);
            sb.append("\n的项目\n请确认本项目config文件中id是否与服务器端一致");
        } else {
            sb.append("调试路径下未找到id为：\n");
            sb.append(id);
            sb.append("\n的项目\n请确认本项目config文件中id是否与服务器端一致");
        }
        return sb.toString();
    }

    static {
        // Runs during class initialization, so the first access to any field or method here makes
        // the locale read and fills every string before the caller continues.
        initStrings();
        // the locale lookups made during initialization are not kept
        localeTagCache = null;
        // After this, getLocaleTag and getLowerCaseLocale query the system again on their next
        // call and cache that result, but the strings set above are not recomputed.
        lowerLocaleTagCache = null;
    }

    /**
     * Calls getLocaleTag on first use, so one call here fills both caches; for example, a Chinese
     * (China) locale gives "zh-CN" and this method returns "zh-cn".
     */
    public static String getLowerCaseLocale() {
        if (lowerLocaleTagCache == null) {
            lowerLocaleTagCache = getLocaleTag().toLowerCase();
        }
        return lowerLocaleTagCache;
    }

    /**
     * On API 24 and later the configuration holds a list of locales, and the first entry is used;
     * earlier versions read the single locale field. If the system yields null, the JVM default
     * locale is used instead.
     */
    public static String getLocaleTag() {
        if (localeTagCache != null) {
            return localeTagCache;
        }

        Locale locale;
        if (Build.VERSION.SDK_INT >= 24) {
            locale = Resources.getSystem().getConfiguration().getLocales().get(0);
        } else {
            locale = Resources.getSystem().getConfiguration().locale;
        }

        if (locale == null) {
            locale = Locale.getDefault();
        }

        // Joins language and country with a dash, so a locale with no country gives a tag ending
        // in the dash, such as "en-"; the tag is then cached for later calls.
        localeTagCache = locale.getLanguage() + "-" + locale.getCountry();
        return localeTagCache;
    }
}
