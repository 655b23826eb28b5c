/*
 * Packs many unrelated helpers into one class: a kind code picks the role, and three untyped slots
 * filled by the constructors hold the objects that role needs. The roles include a factory pool
 * that creates on a miss, weak tracking of recycled bitmaps, Room reads and writes of SystemIdInfo
 * rows, assembly of a consent request, and image type, orientation and bitmap reads over a byte
 * buffer (kind 8) or a file descriptor (other kinds). They also include an AES-CMAC with
 * precomputed subkeys, lifecycle event posting and a provider. Each method casts the slots back to
 * the types its role expects, so it only works on an instance built for that role. The three
 * bitmap tracking methods are synchronized on the instance and so exclude one another.
 */
package app.consent;

import imaging.BufferedStream;
import imaging.DisplayCutoutHelper;
import imaging.ResultCallback;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.net.Uri;
import android.os.BaseBundle;
import android.os.Build;
import android.os.Handler;
import android.os.ParcelFileDescriptor;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;
import android.view.DisplayCutout;
import android.view.View;
import android.view.Window;
import android.view.WindowInsets;

import androidx.activity.i_2;
import androidx.appcompat.app.g_2;
import androidx.appcompat.app.s_2;
import androidx.core.widget.NestedScrollView;
import androidx.lifecycle.Lifecycle;
import androidx.fragment.app.k0_2;
import androidx.lifecycle.d1_2;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;
import androidx.room.SharedSQLiteStatement;
import androidx.room.RoomDatabase;
import androidx.window.layout.d0_2;

import adid.AdvertisingIdClient;

import adiderrors.AdIdException;
import adiderrors.GoogleNotAvailableException;

import com.bumptech.glide.load.engine.bitmap_recycle.ArrayPool;

import app.editor.model3.PooledBitmap;

import buffers.ByteBufferInputStream;
import com.bumptech.glide.util.ByteBufferUtil;

import bytes.Bytes;

import cache.HeaderTypes;
import cache.ResourceCache;

import checks.ParamChecks;

import cmac.BlockMath;

import com.bumptech.glide.load.ImageHeaderParser;
import com.bumptech.glide.load.data.ParcelFileDescriptorRewinder;
import com.google.android.gms.internal.ads.be_2;
import com.google.android.gms.internal.ads.ep;
import com.google.android.gms.internal.ads.qj;
import com.google.android.gms.internal.consent_sdk.r0_2;
import com.google.android.gms.internal.consent_sdk.u_2;
import com.google.gson.internal.ObjectConstructor;

import consentcontext.ConsentContext;

import consent.request.ConsentParameters;

import consentstate.ConsentState;

import device.DeviceInfo;

import engine.EngineFactory;
import engine.KeyValidator;

import entries.Entry;

import headers.HeaderParser;

import com.google.firebase.inject.Provider;

import keys.KeyHolder;

import kotlinx.coroutines.e0_2;

import mosaic.Mosaic;

import com.bumptech.glide.util.Preconditions;

import app.source.ResultProvider;
import app.source.Supplier;

import pools.BoundedPool;
import pools.ObjectPool;

import prf.KeyDeriver;

import screen.StrokeSmoother;

import sdk.SdkInfo;

import solver.Row;
import solver.Variable;

import systemid.ItemAdapter;
import systemid.ItemListener;
import systemid.SystemIdInfo;

import text.StringUtil;

import wrappers.Wrapper;

import java.io.FileInputStream;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.nio.ByteBuffer;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

public final class MultiRoleHolder implements NestedScrollView.OnScrollChangeListener, ResultCallback, ObjectPool, Provider, KeyDeriver, ObjectConstructor {

	// selects which role this instance plays
	public final int kind;
	/**
	 * Slots whose meaning depends on kind; the constructors set them and most methods cast them,
	 * so a mismatch with the role surfaces as a ClassCastException.
	 */
	public Object first;
	public Object second;
	public Object third;

	/**
	 * Scroll offsets are ignored; each change hands the scroll view and the two views kept in
	 * first and second to the same call.
	 */
	@Override
	public final void onScrollChange(NestedScrollView nestedScrollView, int i, int i2, int i3, int i4) {
		g_2.c(nestedScrollView, (View) this.first, (View) this.second);
	}

	// recycled or collected entries leave the sparse array; recycled ones go to the reference list
	public final synchronized void purgeClearedReferences() {
		// Index i advances only past live, unrecycled entries; after a removal the entry that
		// takes slot i is checked next, so none is skipped.
		int i = 0;
		while (i < ((SparseArray) this.second).size()) {
			PooledBitmap pb = (PooledBitmap) ((WeakReference) ((SparseArray) this.second).valueAt(i)).get();
			if (pb != null && !pb.recycled) {
				i++;
				continue;
			}
			int key = ((SparseArray) this.second).keyAt(i);
			((SparseArray) this.second).remove(key);
			// A collected bitmap has nothing left to track, so only a recycled one that is still
			// reachable is passed on; monitors are reentrant, so calling the synchronized
			// addReference here does not block.
			if (pb != null) {
				addReference(pb);
			}
		}
	}

	/**
	 * Drops the weak references in first whose bitmaps were collected; i stays put after a removal
	 * because later elements shift down by one.
	 */
	public final synchronized void pruneClearedReferences() {
		int i = 0;
		while (i < ((ArrayList) this.first).size()) {
			if (((WeakReference) ((ArrayList) this.first).get(i)).get() == null) {
				((ArrayList) this.first).remove(i);
				continue;
			}
			i++;
		}
	}

	@Override
	public final void finish() {
	}

	/**
	 * Compares by identity against the live referents, so a bitmap already listed is not added
	 * twice; each call scans the whole list.
	 */
	public final synchronized void addReference(PooledBitmap pb) {

		for (int i = 0; i < ((ArrayList) this.first).size(); ++i) {
			if (((WeakReference) ((ArrayList) this.first).get(i)).get() == pb) {
				return;
			}
		}

		((ArrayList) this.first).add(new WeakReference(pb));
	}

	/**
	 * Takes an instance from the pool in third when one is free, otherwise makes a new one from
	 * the supplier in first and logs that at verbose level. A ResultProvider has its result marked
	 * not pooled, the counterpart of release.
	 */
	@Override
	public final Object acquire() {

		Object apply = ((ObjectPool) this.third).acquire();

		if (apply == null) {
			apply = ((Supplier) this.first).getValue();

			if (Log.isLoggable("FactoryPools", Log.VERBOSE)) {
				Log.v("FactoryPools", "Created new " + apply.getClass());
			}
		}

		if (apply instanceof ResultProvider) {
			ResultProvider rp = (ResultProvider) apply;
			rp.getResult().pooled = false;
		}

		return apply;
	}

	/**
	 * Marks the result pooled, clears the instance as a List unless the value read from the object
	 * in second is 19, and returns what the pool in third reports for accepting it.
	 */
	@Override
	public final boolean release(Object instance) {

		if (instance instanceof ResultProvider) {
			ResultProvider rp = (ResultProvider) instance;
			rp.getResult().pooled = true;
		}

		switch (((d0_2) this.second).x) {
			case 19: {

				break;
			}
			default: {
				((List) instance).clear();
			}
		}

		return ((ObjectPool) this.third).release(instance);

	}

	/**
	 * Kind 6 pairs the database with an ItemAdapter and an ItemListener that also receive this
	 * holder; any other kind pairs it with two BackgroundInsertAdapter instances built with
	 * arguments 0 and 1. The Room methods read the database from first, the insert helper from
	 * second and the shared statement from third.
	 */
	public MultiRoleHolder(final RoomDatabase database, int isafe) {
		this.kind = isafe;
		switch (isafe) {
			case 6: {
				this.first = database;
				this.second = new ItemAdapter(this, database, 2);
				this.third = new ItemListener(this, database, 2);
				break;
			}
			default: {
				this.first = database;

				this.second = new BackgroundInsertAdapter(database, 0);

				this.third = new BackgroundInsertAdapter(database, 1);
			}
		}

	}

	/**
	 * Kind 16 leaves all slots null; buildConsentRequest uses such an instance as a plain triple
	 * of package name, label and version text.
	 */
	public MultiRoleHolder() {
		this.kind = 16;
	}

	/**
	 * Expects the Application in first and the helpers read below in second and third, and fills a
	 * new request field by field; act may be null, which only means no cutouts are reported.
	 */
	public final ep buildConsentRequest(Activity act, final ConsentParameters consentRequestParameteres) {

		try {

			final ConsentState consentInfo;

			// Consent state supplied with the parameters wins; otherwise one is built from the
			// application, with testing enabled when any of three checks holds: the static check,
			// the test device list containing the value derived from the context, or forceTesting.
			if (consentRequestParameteres.consentInfo != null) {
				consentInfo = consentRequestParameteres.consentInfo;
			} else {
				final ConsentContext consentContext = new ConsentContext((Application) this.first);
				final Context context = (Context) consentContext.context;
				final Collection testDeviceIds = (List) consentContext.testDeviceIds;
				final boolean enabled = u_2.M() || testDeviceIds.contains(u_2.I(context)) || consentContext.forceTesting;
				consentInfo = new ConsentState(enabled, consentContext);
			}

			final var param = new ep();
			String appId = consentRequestParameteres.appId;
			final String noLabel = null;

			// Without an app id in the parameters it is read from the manifest meta-data; a
			// missing package and a missing entry both end in the error with code 3.
			if (TextUtils.isEmpty(appId)) {
				BaseBundle metaData = null;
				try {
					metaData = ((Application) this.first).getPackageManager().getApplicationInfo(((Application) this.first).getPackageName(), PackageManager.GET_META_DATA).metaData;
				} catch (final PackageManager.NameNotFoundException e) {
					// ignore.
				}

				if (metaData != null) {
					appId = metaData.getString("com.google.android.gms.ads.APPLICATION_ID");
				}
				if (TextUtils.isEmpty(appId)) {
					throw new r0_2(
							3,
							"The UMP SDK requires a valid application ID in your AndroidManifest.xml through a"
									+ " com.google.android.gms.ads.APPLICATION_ID meta-data tag.\n"
									+ "Example AndroidManifest:\n"
									+ "    <meta-data\n"
									+ "        android:name=\"com.google.android.gms.ads.APPLICATION_ID\"\n"
									+ "        android:value=\"ca-app-pub-0000000000000000~0000000000\">");
				}
			}
			param.x = appId;

			// The advertising id is only requested when the user is not flagged under the age of
			// consent; any failure is logged and the field stays unset instead of failing the
			// request.
			if (!consentRequestParameteres.underAgeOfConsent) {
				final s_2 activityHolder = (s_2) this.second;
				String advertisingId;
				try {
					// keeps the checked exception catchable
					if (false) {
						throw (GoogleNotAvailableException) null;
					}
					advertisingId = AdvertisingIdClient.getInfo((Application) activityHolder.y).id;
				} catch (IOException | AdIdException | GoogleNotAvailableException e) {
					Log.d("UserMessagingPlatform", "Failed to get ad id.", e);
					advertisingId = null;
				}
				if (advertisingId != null) {
					param.y = advertisingId;
				}
			}

			final List<com.google.android.gms.internal.consent_sdk.r_2> runtimeInfoTypes;
			// Disabled testing sends no runtime info types. Otherwise geography 1 adds the EEA
			// override, 2 adds the non-EEA override and any other value adds neither, and the
			// debug preview is always appended, so geography 2 gives [GEO_OVERRIDE_NON_EEA,
			// PREVIEWING_DEBUG_MESSAGES].
			if (!consentInfo.enabled) {
				runtimeInfoTypes = Collections.emptyList();
			} else {
				List<com.google.android.gms.internal.consent_sdk.r_2> list = new ArrayList<>();

				switch (consentInfo.geography) {
					case 1: {
						list.add(com.google.android.gms.internal.consent_sdk.r_2.GEO_OVERRIDE_EEA);
						break;
					}
					case 2: {
						list.add(com.google.android.gms.internal.consent_sdk.r_2.GEO_OVERRIDE_NON_EEA);
						break;
					}
				}
				list.add(com.google.android.gms.internal.consent_sdk.r_2.PREVIEWING_DEBUG_MESSAGES);
				runtimeInfoTypes = list;
			}

			param.H = runtimeInfoTypes;

			param.D = ((com.google.android.gms.internal.consent_sdk.e_2) this.third).a();

			param.C = consentRequestParameteres.underAgeOfConsent;

			final var sdkInt = Build.VERSION.SDK_INT;

			param.B = Locale.getDefault().toLanguageTag();

			// Device type is fixed at 2, next to the platform SDK level and model.
			final var devInfo = new DeviceInfo();
			devInfo.sdkVersion = sdkInt;
			devInfo.model = Build.MODEL;
			devInfo.type = 2;

			param.A = devInfo;

			final Configuration config = ((Application) this.first).getResources().getConfiguration();

			((Application) this.first).getResources().getConfiguration();

			final var screenMetrics = new StrokeSmoother(17);
			screenMetrics.screenWidthDp = config.screenWidthDp;
			screenMetrics.screenHeightDp = config.screenHeightDp;
			screenMetrics.density = (double) ((Application) this.first).getResources().getDisplayMetrics().density;

			List<com.google.android.gms.internal.consent_sdk.s_2> cutouts;
			// Cutouts need API 28 and an attached window; a null activity, window, decor view,
			// insets or cutout each yield an empty list. Each non-null bounding rectangle is
			// copied edge by edge, and null ones are skipped.
			if (sdkInt < 28) {
				cutouts = Collections.emptyList();
			} else {
				final Window window = (act == null) ? null : act.getWindow();

				final View decorView = (window == null) ? null : window.getDecorView();

				final WindowInsets windowInsets = (decorView == null) ? null : decorView.getRootWindowInsets();

				final DisplayCutout displayCutout =
						(windowInsets == null) ? null : windowInsets.getDisplayCutout();

				if (displayCutout == null) {
					cutouts = Collections.emptyList();
				} else {
					DisplayCutoutHelper.check(displayCutout);

					final List<Rect> boundingRects = displayCutout.getBoundingRects();
					cutouts = new ArrayList<>();
					int size = boundingRects.size();
					for (int i = 0; i < size; i++) {
						Rect rect = boundingRects.get(i);
						if (rect == null) {
							continue;
						}

						final var rect2 = new com.google.android.gms.internal.consent_sdk.s_2();
						rect2.b = rect.left;
						rect2.c = rect.right;
						rect2.a = rect.top;
						rect2.d = rect.bottom;

						cutouts.add(rect2);
					}
				}
			}
			screenMetrics.cutouts = cutouts;

			param.E = screenMetrics;

			final Context context = (Application) this.first;
			PackageInfo packageInfo = null;
			try {
				packageInfo = ((Application) this.first).getPackageManager().getPackageInfo(context.getPackageName(), 0);
			} catch (final PackageManager.NameNotFoundException e) {
				// ignore.
			}
			// A kind 16 holder carries the app metadata: package name in first, label or null in
			// second, and the version code as decimal text in third, left null when package info
			// could not be read.
			final var appInfo = new MultiRoleHolder();
			appInfo.first = context.getPackageName();
			CharSequence applicationLabel = ((Application) this.first).getPackageManager().getApplicationLabel(((Application) this.first).getApplicationInfo());
			appInfo.second = applicationLabel != null ? applicationLabel.toString() : noLabel;
			if (packageInfo != null) {
				// API 28 and later read the long version code; older releases fall back to the int
				// field.
				final long versionCode =
						Build.VERSION.SDK_INT >= 28 ? packageInfo.getLongVersionCode() : packageInfo.versionCode;
				appInfo.third = Long.toString(versionCode);
			}
			param.F = appInfo;

			final var sdkInfo = new SdkInfo(3);
			sdkInfo.version = "2.1.0";
			param.G = sdkInfo;

			return param;
		} catch (Throwable thrown) {
			throw sneakyThrow(thrown);
		}

	}

	/**
	 * Looks up the row for one work spec id, reading only the first row and returning null when
	 * there is none. A null id is bound as SQL NULL, which equality never matches, so it also
	 * gives null. It must not run on the main thread, and the cursor and query are released even
	 * if reading throws.
	 */
	public final SystemIdInfo findSystemIdInfo(final String str) {
		final String sql = "SELECT `SystemIdInfo`.`work_spec_id` AS `work_spec_id`, `SystemIdInfo`.`system_id` AS `system_id` FROM SystemIdInfo WHERE work_spec_id=?";
		final var query = androidx.room.RoomSQLiteQuery.acquire(sql, 1);
		if (str == null) {
			query.bindNull(1);
		} else {
			query.bindString(1, str);
		}
		((RoomDatabase) this.first).assertNotMainThread();

		final Cursor cursor = androidx.room.util.DBUtil.query((androidx.room.RoomDatabase) this.first, query, false, null);
		try {
			final int columnIndexOrThrow = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "work_spec_id");
			final int columnIndexOrThrow2 = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "system_id");
			SystemIdInfo systemIdInfo = null;
			if (cursor.moveToFirst()) {
				final String string = cursor.getString(columnIndexOrThrow);
				final int systemId = cursor.getInt(columnIndexOrThrow2);
				systemIdInfo = new SystemIdInfo(string, systemId);
			}
			return systemIdInfo;
		} finally {
			cursor.close();
			query.release();
		}
	}

	/**
	 * Runs the insert in a transaction; if it throws, setTransactionSuccessful is skipped and
	 * endTransaction rolls the change back.
	 */
	public final void insertSystemIdInfo(final SystemIdInfo systemIdInfo) {
		((RoomDatabase) this.first).assertNotMainThread();
		((RoomDatabase) this.first).beginTransaction();
		try {
			((androidx.room.EntityInsertionAdapter) this.second).insert(systemIdInfo);
			((RoomDatabase) this.first).setTransactionSuccessful();
		} finally {
			((RoomDatabase) this.first).endTransaction();
		}
	}

	/**
	 * Borrows the shared delete statement, binds the id (null as SQL NULL) and runs it in a
	 * transaction; the statement is returned in finally after the transaction ends, even on
	 * failure.
	 */
	public final void deleteByWorkSpecId(final String s) {
		((RoomDatabase) this.first).assertNotMainThread();
		final var acquire = ((SharedSQLiteStatement) this.third).acquire();
		if (s == null) {
			acquire.bindNull(1);
		} else {
			acquire.bindString(1, s);
		}
		((RoomDatabase) this.first).beginTransaction();
		try {
			acquire.executeUpdateDelete();
			((RoomDatabase) this.first).setTransactionSuccessful();
		} finally {
			((RoomDatabase) this.first).endTransaction();
			((SharedSQLiteStatement) this.third).release(acquire);
		}
	}

	/**
	 * Stops at the first element of the copy-on-write list in second whose check passes, and gives
	 * false for an empty list. Iteration works on a snapshot, so concurrent changes do not throw.
	 */
	public final boolean hasResumedOwner() {
		var iterator = ((CopyOnWriteArrayList<k0_2>) this.second).iterator();

		while (iterator.hasNext()) {
			if (iterator.next().a.o()) {
				return true;
			}
		}

		return false;
	}

	/**
	 * A task still stored in third is run directly on the calling thread before it is replaced.
	 * The new task for this event is then kept and posted at the front of the handler queue, so it
	 * runs ahead of messages already waiting.
	 */
	public final void scheduleLifecycleObserver(final Lifecycle.Event event) {
		final d1_2 pending = (d1_2) this.third;
		if (pending != null) {
			pending.run();
		}
		final d1_2 next = new d1_2((LifecycleRegistry) this.first, event);
		this.third = next;
		((Handler) this.second).postAtFrontOfQueue(next);
	}

	/**
	 * Kind 10 backs acquire and release: the pool in third, the supplier of new instances in
	 * first, and the object whose value release checks in second.
	 */
	public MultiRoleHolder(BoundedPool pool, Object poutData, d0_2 outputHandler) {
		this.kind = 10;
		this.third = pool;
		this.first = poutData;
		this.second = outputHandler;
	}

	public MultiRoleHolder(String key, KeyHolder keySet, qj entry) {
		this.kind = 14;
		this.third = key;
		this.first = keySet;
		this.second = entry;
	}

	/**
	 * Kind 7 keeps the entries in third and builds two lists in matching order: a Wrapper over
	 * each entry's holder items in first and a new object from each entry's factory in second, so
	 * index k in both refers to element k of entries1.
	 */
	public MultiRoleHolder(final List<Entry> entries1) {
		this.kind = 7;
		this.third = entries1;
		this.first = new ArrayList<>(entries1.size());
		this.second = new ArrayList<>(entries1.size());
		for (int k = 0; k < entries1.size(); k++) {
			((List) this.first).add(new Wrapper((List) entries1.get(k).holder.items));
			((List) this.second).add(entries1.get(k).factory.create());
		}
	}

	/**
	 * Kind 8 rewinds the byte buffer in first and decodes it as a stream; other kinds rewind the
	 * descriptor in third and decode from its file descriptor, so repeated calls start at the
	 * beginning of the data.
	 */
	@Override
	public final Bitmap decodeBitmap(BitmapFactory.Options options) throws IOException {
		switch (kind) {
			case 8: {
				final ByteBuffer buffer = ByteBufferUtil.rewind((ByteBuffer) this.first);
				return BitmapFactory.decodeStream(new ByteBufferInputStream(buffer), null, options);
			}
			default: {
				return BitmapFactory.decodeFileDescriptor(((ParcelFileDescriptorRewinder) this.third).rewindAndGet().getFileDescriptor(), null, options);
			}
		}
	}

	@Override
	public final int getOrientation() throws IOException {
		// Parsers in second are tried in order and the first result other than -1 wins; with
		// parsers returning -1 and then 6 the result is 6. -1 means none recognized the data, and
		// it is also returned when the kind 8 buffer is null.
		final List<HeaderParser> list = ((List) this.second);

		switch (kind) {
			case 8: {
				final ByteBuffer buffer = ByteBufferUtil.rewind((ByteBuffer) this.first);
				final ArrayPool prom = ((ArrayPool) this.third);
				int intValue = -1;
				if (buffer != null) {
					final var object = new Mosaic(buffer, 8, prom);
					final int size = list.size();
					for (int k = 0; k < size; ++k) {
						intValue = object.parse(list.get(k));
						if (intValue != -1) {
							break;
						}
					}
				}
				return intValue;
			}
			default: {
				// Kind 9 keeps the pool in first and the rewinder in third, the reverse of the
				// kind 8 layout.
				final ParcelFileDescriptorRewinder rewinder = ((ParcelFileDescriptorRewinder) this.third);
				final ArrayPool prom = ((ArrayPool) this.first);

				final Mosaic reader = new Mosaic(rewinder, 9, prom);
				final int size2 = list.size();
				int intValue2 = -1;
				for (int l = 0; l < size2; ++l) {
					intValue2 = reader.parse(list.get(l));
					if (intValue2 != -1) {
						break;
					}
				}
				return intValue2;
			}
		}
	}

	@Override
	public final ImageHeaderParser.ImageType getImageType() throws IOException {
		final List<HeaderParser> list = ((List) this.second);
		switch (kind) {
			case 8: {
				return HeaderTypes.getType(list, ByteBufferUtil.rewind((ByteBuffer) this.first));
			}
			default: {
				final ParcelFileDescriptorRewinder rewinder = ((ParcelFileDescriptorRewinder) this.third);
				final ArrayPool prom = ((ArrayPool) this.first);
				final int size = list.size();
				for (int k = 0; k < size; ++k) {
					final HeaderParser packProperties = list.get(k);
					BufferedStream buffered_stream = null;
					ImageHeaderParser.ImageType packImportance;
					// The stream is released and the descriptor rewound whether parsing succeeds
					// or throws, so the next parser and later calls start at offset zero; a thrown
					// exception is then passed on.
					try {
						buffered_stream = new BufferedStream(new FileInputStream(rewinder.rewindAndGet().getFileDescriptor()), prom);
						packImportance = packProperties.parseType(buffered_stream);
					} catch (Throwable e) {
						if (buffered_stream != null) {
							buffered_stream.release();
						}
						rewinder.rewindAndGet();
						throw e;
					}
					buffered_stream.release();
					rewinder.rewindAndGet();
					if (packImportance != ImageHeaderParser.ImageType.UNKNOWN) {
						return packImportance;
					}
				}
				return ImageHeaderParser.ImageType.UNKNOWN;
			}
		}
	}

	/**
	 * Computes an AES-CMAC tag from the key in first and the subkeys in second and third,
	 * truncated to outputLength bytes, which may not exceed 16. All blocks but the last are
	 * chained from a zero state, and the prepared last block is xored with that state before the
	 * final encryption; cipher mode 1 is encryption.
	 */
	@Override
	public final byte[] compute(byte[] data, int outputLength) throws InvalidAlgorithmParameterException, InvalidKeyException,
			NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
		if (outputLength > 16) {
			throw new InvalidAlgorithmParameterException("outputLength too large, max is 16 bytes");
		}
		final Cipher cipher = (Cipher) EngineFactory.CIPHER.getInstance("AES/ECB/NoPadding");
		cipher.init(1, (SecretKey) this.first);
		// At least one block is used: empty data gives 1, 32 bytes give 2, and 20 bytes give
		// ceil(1.25) = 2.
		final int blockCount = Math.max(1, (int) Math.ceil(data.length / 16.0));
		byte[] lastBlock;
		// a complete last block is xored with the first subkey, a partial one is padded and xored with the second
		if (blockCount * 16 == data.length) {
			lastBlock = Bytes.xorRange(data, (blockCount - 1) * 16, (byte[]) this.second, 0, 16);
		} else {
			// For 20 bytes the tail is bytes 16 to 19, padded to 16 bytes with 0x80 (the byte
			// -128) at index 4 and zeros after it; empty data becomes a block that starts with
			// 0x80.
			final byte[] tail = Arrays.copyOfRange(data, (blockCount - 1) * 16, data.length);
			if (tail.length >= 16) {
				throw new IllegalArgumentException("x must be smaller than a block.");
			}
			final byte[] padded = Arrays.copyOf(tail, 16);
			padded[tail.length] = -128;
			lastBlock = Bytes.xor(padded, (byte[]) this.third);
		}
		byte[] state = new byte[16];
		// Covers blocks 0 to blockCount - 2; for 32 bytes it encrypts only the first block, and
		// the second enters through lastBlock.
		for (int i = 0; i < blockCount - 1; i++) {
			state = cipher.doFinal(Bytes.xorRange(state, 0, data, i * 16, 16));
		}
		return Arrays.copyOf(cipher.doFinal(Bytes.xor(lastBlock, state)), outputLength);
	}

	@Override
	public final Object construct() {
		i_2.v(this.first);
		throw null;
	}

	/**
	 * Kind 2 prints the first nine values of the Variable in first between brackets, followed by
	 * the variable itself, so values must hold at least nine entries; with first null the text is
	 * "[ ] null". Other kinds use the default Object form.
	 */
	@Override
	public final String toString() {
		switch (kind) {
			case 2: {
				final Variable variable = (Variable) this.first;
				String s = "[ ";
				if (variable != null) {
					for (int i = 0; i < 9; i++) {
						s = StringUtil.builder(s).append(((Variable) this.first).values[i]).append(" ").toString();
					}
				}
				return s + "] " + (Variable) this.first;
			}
			default: {
				return super.toString();
			}
		}
	}

	/**
	 * Each call asks both providers again and builds a new instance with the context read through
	 * third; a null context throws, as a non-nullable provides method would.
	 */
	@Override
	public final Object get() {
		final Object service = ((Provider) this.first).get();
		final com.google.android.play.core.appupdate.d_2 info = (com.google.android.play.core.appupdate.d_2) ((Provider) this.second).get();
		final Context context = ((com.google.android.play.core.appupdate.g_2) this.third).x.x;
		if (context == null) {
			throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
		}
		return new com.google.android.play.core.appupdate.f_2((com.google.android.play.core.appupdate.l_2) service, info, context);
	}

	/**
	 * Kind 4 creates a lifecycle registry for the non-null owner and a Handler bound to the
	 * calling thread's looper, which that thread must have; scheduleLifecycleObserver uses both.
	 */
	public MultiRoleHolder(LifecycleOwner provider) {
		this.kind = 4;
		ParamChecks.checkNotNull("provider", provider);
		this.first = new LifecycleRegistry(provider);
		this.second = new Handler();
	}

	public MultiRoleHolder(be_2 ads, Context context, Uri uri) {
		this.kind = 13;
		this.first = ads;
		this.second = context;
		this.third = uri;
	}

	/**
	 * Sets any kind directly; kind 8 methods expect a byte buffer in first, parsers in second and
	 * an array pool in third.
	 */
	public MultiRoleHolder(Object first, Object second, Object third, int kind) {
		this.kind = kind;
		this.first = first;
		this.second = second;
		this.third = third;
	}

	/**
	 * Kind 2 keeps the rows in third and second and leaves first null.
	 */
	public MultiRoleHolder(Row row, Row other) {
		this.kind = 2;
		this.third = row;
		this.second = other;
	}

	/**
	 * Kind 20 validates the key size and keeps the AES key in first; second holds the once-doubled
	 * subkey, used for complete final blocks, and third the twice-doubled one, used for padded
	 * blocks.
	 */
	public MultiRoleHolder(byte[] key) throws InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException,
			BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
		this.kind = 20;
		KeyValidator.validateKeySize(key.length);
		this.first = new SecretKeySpec(key, "AES");
		final Cipher cipher = (Cipher) EngineFactory.CIPHER.getInstance("AES/ECB/NoPadding");
		cipher.init(1, (SecretKey) this.first);
		// subkeys derived by doubling the encrypted zero block
		final byte[] subKey1 = BlockMath.doubleBlock(cipher.doFinal(new byte[16]));
		this.second = subKey1;
		this.third = BlockMath.doubleBlock(subKey1);
	}

	/**
	 * Kind 3 stores the runnable in first, an empty copy-on-write list in second and an empty map
	 * in third.
	 */
	public MultiRoleHolder(Runnable runnable) {
		this.kind = 3;
		this.second = new CopyOnWriteArrayList<>();
		this.third = new HashMap<>();
		this.first = runnable;
	}

	/**
	 * Kind 11 starts with an empty weak reference list in first and an empty sparse array in
	 * second, the structures that addReference, pruneClearedReferences and purgeClearedReferences
	 * work on.
	 */
	public MultiRoleHolder(ResourceCache cache) {
		this.kind = 11;
		this.third = cache;
		this.first = new ArrayList<>();
		this.second = new SparseArray<>();
	}

	/**
	 * Kind 9 rejects a null pool or parser list up front and wraps the descriptor in a rewinder so
	 * each read can start from the beginning.
	 */
	public MultiRoleHolder(ParcelFileDescriptor descriptor, List list, ArrayPool pool) {
		this.kind = 9;
		Preconditions.checkNotNull(pool);
		this.first = pool;
		Preconditions.checkNotNull(list);
		this.second = (List) list;
		this.third = new ParcelFileDescriptorRewinder(descriptor);
	}

	/**
	 * Erasure turns the cast into a no-op, so the throwable leaves unchanged and unwrapped even
	 * when it is checked; the RuntimeException return type only lets callers write throw.
	 */
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		throw (T) thrown;
	}

}
