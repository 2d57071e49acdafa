// Stands in for RxDownload's DownloadStatus (zlc.season.rxdownload2): what a finished download reports.
package zlc.season.rxdownload2.entity;

public class DownloadStatus {
}
