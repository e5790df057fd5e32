/*
 * Holds the photos of one album directory in the order they were added, with its MediaStore bucket
 * id and display name.
 */
package com.iflytek.elpmobile.parentassistant.ui.forum.toolbar.album;

import java.util.ArrayList;

public class AlbumBucket
{
	private long bucketId;
	private String bucketName;
	private ArrayList<AlbumPhoto> photos = new ArrayList<AlbumPhoto>();

	public AlbumBucket(long bucketId, String bucketName)
	{
		super();
		this.bucketId = bucketId;
		this.bucketName = bucketName;
	}

	public AlbumPhoto getCover()
	{
		return getPhoto(0);
	}
	
	public void addPhoto(AlbumPhoto photo)
	{
		photos.add(photo);
	}
	
	public AlbumPhoto getPhoto(int index)
	{
		// An index at or past the end gives null rather than throwing, so getCover returns null
		// for an empty bucket.
		return getPhotoCount() > index ? photos.get(index) : null;
	}
	
	public ArrayList<AlbumPhoto> getPhotos()
	{
		return photos;
	}

	public int getPhotoCount()
	{
		return photos.size();
	}

	public long getBucketId() {
		return bucketId;
	}

	public String getBucketName() {
		return bucketName;
	}
}
