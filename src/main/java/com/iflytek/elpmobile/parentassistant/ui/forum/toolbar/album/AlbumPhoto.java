package com.iflytek.elpmobile.parentassistant.ui.forum.toolbar.album;

/**
 * 媒体库里的一张图片
 */
public class AlbumPhoto
{
	private long id;
	private String path;
	private long size;
	/**
	 * Size and orientation are only stored; no getter exposes them, and orientation stays the
	 * media store's text.
	 */
	private String orientation;

	/**
	 * @param id 媒体库中的 _ID
	 * @param path 文件路径
	 * @param size 文件大小（字节）
	 * @param orientation 媒体库记录的旋转角度
	 */
	public AlbumPhoto(long id, String path, long size, String orientation)
	{
		this.id = id;
		this.path = path;
		this.size = size;
		this.orientation = orientation;
	}

	public long getId()
	{
		return id;
	}

	public String getPath()
	{
		return path;
	}
}
