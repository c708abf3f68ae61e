/*
 * Reply to a version check: whether a newer version exists, its name, upgrade and auto-download
 * flags, and the prompt to show (type, title, text, time window, interval, network). Two download
 * routes follow: a patch for the current version's package and the full latest package, each
 * described by size, MD5 and URL. The 20 fields carry @Index 1 to 20 in declaration order and are
 * ints or strings, so unset ints read as 0 and unset strings as null.
 */
package com.nq.interfaces.launcher;

import com.nq.thriftcommon.annotaion.Index;

public class TNewVersionResp {
    /**
     * An integer flag, not a boolean; an unset response reads 0, so a reader cannot tell an
     * explicit 0 from a field that was never filled.
     */
    @Index(1)
    public int hasNewVersion;

    /**
     * 新版本号
     */
    @Index(2)
    public String newVersionName;

    /**
     * 升级类型
     */
    @Index(3)
    public int upgradeType;

    /**
     * 自动下载
     */
    @Index(4)
    public int autoDownload;

    /**
     * Prompt style code; like the other int fields it defaults to 0 when the sender never sets it.
     */
    @Index(5)
    public int promptType;

    /**
     * Title text of the update prompt; null when not set.
     */
    @Index(6)
    public String promptTitle;

    /**
     * Body text paired with promptTitle; null when not set.
     */
    @Index(7)
    public String promptContent;

    /**
     * 提示开始时间
     */
    @Index(8)
    public String promptStartTime;

    /**
     * 提示结束时间
     */
    @Index(9)
    public String promptEndTime;

    /**
     * 提示间隔
     */
    @Index(10)
    public int promptInterval;

    /**
     * 提示时网络环境
     */
    @Index(11)
    public int promptNetwork;

    /**
     * 当前版本的POU升级包的大小
     */
    @Index(12)
    public int oldFileSize;

    /**
     * 当前版本的POU升级包的MD5
     */
    @Index(13)
    public String oldFileMd5;
    /**
     * 增量算法
     */
    @Index(14)
    public String patchAlgorithm;
    /**
     * 当前版本的POU的patch的大小
     */
    @Index(15)
    public int patchSize;

    /**
     * 当前版本的POU 的patch的MD5
     */
    @Index(16)
    public String patchMd5;

    /**
     * 当前版本的POU的patch的地址
     */
    @Index(17)
    public String patchUrl;

    /**
     * 最新版本的POU升级包的大小
     */
    @Index(18)
    public int newFileSize;

    /**
     * 最新版本的POU升级包的MD5
     */
    @Index(19)
    public String newFileMd5;
    /**
     * 最新版本的POU升级包的地址
     */
    @Index(20)
    public String newFileUrl;

    public int getHasNewVersion() {
        return hasNewVersion;
    }

    public void setHasNewVersion(int hasNewVersion) {
        this.hasNewVersion = hasNewVersion;
    }

    public String getNewVersionName() {
        return newVersionName;
    }

    public void setNewVersionName(String newVersionName) {
        this.newVersionName = newVersionName;
    }

    public int getUpgradeType() {
        return upgradeType;
    }

    public void setUpgradeType(int upgradeType) {
        this.upgradeType = upgradeType;
    }

    public int getAutoDownload() {
        return autoDownload;
    }

    public void setAutoDownload(int autoDownload) {
        this.autoDownload = autoDownload;
    }

    public int getPromptType() {
        return promptType;
    }

    public void setPromptType(int promptType) {
        this.promptType = promptType;
    }

    public String getPromptTitle() {
        return promptTitle;
    }

    public void setPromptTitle(String promptTitle) {
        this.promptTitle = promptTitle;
    }

    public String getPromptContent() {
        return promptContent;
    }

    public void setPromptContent(String promptContent) {
        this.promptContent = promptContent;
    }

    /**
     * The prompt window bounds are plain strings, not timestamps, so any comparison or parsing is
     * left to the caller.
     */
    public String getPromptStartTime() {
        return promptStartTime;
    }

    public void setPromptStartTime(String promptStartTime) {
        this.promptStartTime = promptStartTime;
    }

    public String getPromptEndTime() {
        return promptEndTime;
    }

    public void setPromptEndTime(String promptEndTime) {
        this.promptEndTime = promptEndTime;
    }

    public int getPromptInterval() {
        return promptInterval;
    }

    public void setPromptInterval(int promptInterval) {
        this.promptInterval = promptInterval;
    }

    public int getPromptNetwork() {
        return promptNetwork;
    }

    public void setPromptNetwork(int promptNetwork) {
        this.promptNetwork = promptNetwork;
    }

    /**
     * Sizes are int, so the largest size this field can hold is 2,147,483,647 bytes, just under 2
     * GiB.
     */
    public int getOldFileSize() {
        return oldFileSize;
    }

    public void setOldFileSize(int oldFileSize) {
        this.oldFileSize = oldFileSize;
    }

    public String getOldFileMd5() {
        return oldFileMd5;
    }

    public void setOldFileMd5(String oldFileMd5) {
        this.oldFileMd5 = oldFileMd5;
    }

    public String getPatchAlgorithm() {
        return patchAlgorithm;
    }

    public void setPatchAlgorithm(String patchAlgorithm) {
        this.patchAlgorithm = patchAlgorithm;
    }

    /**
     * patchSize, patchMd5 and patchUrl describe one delta file for the current version's package,
     * which oldFileSize and oldFileMd5 describe; patchAlgorithm names how that delta is built.
     */
    public int getPatchSize() {
        return patchSize;
    }

    public void setPatchSize(int patchSize) {
        this.patchSize = patchSize;
    }

    public String getPatchMd5() {
        return patchMd5;
    }

    public void setPatchMd5(String patchMd5) {
        this.patchMd5 = patchMd5;
    }

    public String getPatchUrl() {
        return patchUrl;
    }

    public void setPatchUrl(String patchUrl) {
        this.patchUrl = patchUrl;
    }

    /**
     * newFileSize, newFileMd5 and newFileUrl describe the full latest package, separate from the
     * patch fields.
     */
    public int getNewFileSize() {
        return newFileSize;
    }

    public void setNewFileSize(int newFileSize) {
        this.newFileSize = newFileSize;
    }

    public String getNewFileMd5() {
        return newFileMd5;
    }

    public void setNewFileMd5(String newFileMd5) {
        this.newFileMd5 = newFileMd5;
    }

    public String getNewFileUrl() {
        return newFileUrl;
    }

    public void setNewFileUrl(String newFileUrl) {
        this.newFileUrl = newFileUrl;
    }
}
