/*
 * Shows and edits the signed-in person's profile: name, sex, birthday and head image. Each edit
 * first updates the cached Person and the visible field, then buildSaveRequest sends every profile
 * field at once and stores the returned Person locally. A new head image is shown from the local
 * file right away, then compressed, uploaded, its server filename put on the person, and the
 * profile saved. The "extra_type" argument set to 0 turns the screen into a completion form whose
 * done button only closes the activity once name, sex and birthday are filled; otherwise it also
 * offers schedule, about, password change and logout.
 */
package com.quadanix.mobiledoctor.ui.fragment;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.OnClick;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.view.TimePickerView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.download.ImageDownloader;
import com.quadanix.mobiledoctor.R;
import com.quadanix.mobiledoctor.bean.Person;
import com.quadanix.mobiledoctor.http.ApiClient;
import com.quadanix.mobiledoctor.http.rsp.XXRspFileUpload;
import com.quadanix.mobiledoctor.ui.BottomMenuDialog;
import com.quadanix.mobiledoctor.ui.activity.AboutActivity;
import com.quadanix.mobiledoctor.ui.activity.EditTextActivity;
import com.quadanix.mobiledoctor.ui.activity.login.FindPasswordActivity;
import com.quadanix.mobiledoctor.ui.activity.login.LoginActivity;
import com.quadanix.mobiledoctor.ui.activity.schedule.ScheduleActivity;
import com.quadanix.mobiledoctor.ui.fragment.base.BaseFragment;
import com.quadanix.mobiledoctor.util.AuthManager;
import com.quadanix.mobiledoctor.util.DateUtils;
import com.quadanix.mobiledoctor.util.FileUploader;
import com.quadanix.mobiledoctor.util.ImageOptions;
import com.quadanix.mobiledoctor.util.RxUtil;
import com.quadanix.mobiledoctor.util.ToastUtil;
import com.quadanix.mobiledoctor.util.UriUtil;
import com.quadanix.mobiledoctor.util.camera.CameraHelper;
import com.quadanix.mobiledoctor.widget.LoadingDialog;

import de.hdodenhof.circleimageview.CircleImageView;

import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableSource;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import top.zibin.luban.Luban;

/**
 * 个人主界面
 */
public class UserFragment extends BaseFragment {
  /**
   * Match the order of the two items passed to the photo menu's setItems, so the index the dialog
   * reports maps straight onto these cases.
   */
  private static final int CAMERA = 0;
  private static final int ALBUM = 1;

  @BindView(R.id.btn_right) TextView btnRight;
  @BindView(R.id.exit) Button exit;
  @BindView(R.id.head) LinearLayout head;
  @BindView(R.id.image) CircleImageView image;
  @BindView(R.id.name) TextView name;
  @BindView(R.id._name) LinearLayout nameLayout;
  @BindView(R.id.sex) TextView sex;
  @BindView(R.id._sex) LinearLayout sexLayout;
  @BindView(R.id.birth) TextView birth;
  @BindView(R.id._birth) LinearLayout birthLayout;
  @BindView(R.id.password) TextView password;
  @BindView(R.id._password) LinearLayout passwordLayout;
  @BindView(R.id.tv_schedule) TextView tvSchedule;
  @BindView(R.id.tv_about) TextView tvAbout;
  @BindView(R.id.toolbar) Toolbar toolbar;
  @BindView(R.id.title) TextView title;

  /**
   * Read by loadArguments; 0 means the completion form, any other value, 1 by default, the normal
   * profile page.
   */
  private int mode;

  private CameraHelper cameraHelper;

  /**
   * Taken from Person.me() in initData; every edit changes this object before it is saved, so each
   * save carries all current fields.
   */
  private Person person;

  /**
   * Request code for the name editor; onActivityResult accepts a result only when it matches this.
   */
  private int nameRequestCode = 0;

  /**
   * Runs after CameraHelper reports a picked image path. The steps stay in order: compress,
   * upload, copy the filename onto the person, then save the profile, so the save already includes
   * the new head image; the loading dialog is dismissed on success or error.
   */
  private void uploadHeadImage(String path) {
    ImageLoader.getInstance()
      .displayImage(ImageDownloader.Scheme.FILE.wrap(path), image, ImageOptions.getDisplayOptions());
    LoadingDialog dialog = LoadingDialog.showDialog(getActivity());
    addSubscription(
      Observable.create((io.reactivex.ObservableOnSubscribe<Object>) emitter -> compressAndEmit(path, emitter))
        .flatMap((Function) ((Function<File, ObservableSource>) UserFragment::uploadFile))
        .doOnNext((Consumer<XXRspFileUpload>) this::applyHeadImage)
        .flatMap((Function) ((Function<XXRspFileUpload, ObservableSource>) this::saveAfterUpload))
        .compose(RxUtil.schedulerTransformer())
        .doFinally(dialog::dismiss)
        .subscribe((Consumer<Person>) UserFragment::onAvatarSaved, (Consumer<Throwable>) this::onUploadError));
  }

  /**
   * Emits exactly one compressed file and completes; an IOException from compression is sent as an
   * error, so the chain skips the upload and reaches onUploadError.
   */
  private void compressAndEmit(String path, ObservableEmitter emitter) throws Exception {
    try {
      emitter.onNext(Luban.with(getContext()).get(path));
      emitter.onComplete();
    } catch (IOException e) {
      emitter.onError(e);
    }
  }

  /**
   * The upload response is not used here because applyHeadImage has already copied its filename
   * onto the person before this step runs.
   */
  private ObservableSource saveAfterUpload(XXRspFileUpload fileRsp) throws Exception {
    return buildSaveRequest();
  }

  /**
   * The returned Person was already stored by Person::save inside buildSaveRequest.
   */
  private static void onAvatarSaved(Person person) throws Exception {

  }

  private void onUploadError(Throwable e) throws Exception {
    addSubscription(
      RxUtil.handleError(e, getString(R.string.net_fail)));
  }

  private static ObservableSource uploadFile(File file) throws Exception {
    return new FileUploader(file).upload();
  }

  /**
   * Uses the filename of the first uploaded file, so the response must list at least one file.
   */
  private void applyHeadImage(XXRspFileUpload fileRsp) throws Exception {
    String filename = fileRsp.getFiles().get(0).getFilename();
    person.setHeadImg(filename);
  }

  private void onBirthPicked(Date date, View view) {
    birth.setText(new SimpleDateFormat("yyyy-MM-dd").format(date));
    person.setBirthDay(date);
    refreshPerson();
  }

  private static void onInfoSaved(Person person) throws Exception {
  }

  private void onSaveError(Throwable e) throws Exception {
    addSubscription(
      RxUtil.handleError(e, getString(R.string.net_fail)));
  }

  /**
   * which is the tapped index in the sex menu, which lists sexes[0] then sexes[1], so it indexes
   * the same array.
   */
  private void onSexPicked(final Person.Sex[] sexes, DialogInterface dialog, int which) {
    Person.Sex selectedSex = sexes[which];
    sex.setText(selectedSex.toString());
    person.setSex(selectedSex);
    dialog.dismiss();
    refreshPerson();
  }

  /**
   * Saves the current person state; the loading dialog is dismissed in doFinally on both success
   * and failure.
   */
  private void refreshPerson() {
    LoadingDialog dialog = LoadingDialog.showDialog(getActivity());
    addSubscription(
      buildSaveRequest()
        .compose(RxUtil.schedulerTransformer())
        .doFinally(dialog::dismiss)
        .subscribe(UserFragment::onInfoSaved, this::onSaveError));
  }

  private Observable<Person> buildSaveRequest() {
    String personId = person.getId();
    String personName = person.getName();
    Person.Sex sex = person.getSex();
    // A person with no sex set sends null instead of failing on name().
    String sexName = sex == null ? null : sex.name();
    String headImg = person.getHeadImg();
    Date birthDay = person.getBirthDay();
    return ApiClient.getApiService()
      .updatePerson(personId,personName, birthDay, sexName, headImg)
      .doOnNext(Person::save);
  }

  private static void cancelSexMenu(final BottomMenuDialog dialog, final View v) {
    dialog.cancel();
  }

  private static void cancelPhotoMenu(final BottomMenuDialog photoDialog, final View v) {
    photoDialog.cancel();
  }

  public CameraHelper getCameraHelper() {
    return cameraHelper;
  }

  /**
   * A missing argument bundle or a missing "extra_type" key both give mode 1.
   */
  private void loadArguments() {
    final Bundle bundle = getArguments();
    if (bundle != null) {
      mode = bundle.getInt("extra_type", 1);
    } else {
      mode = 1;
    }
  }

  @Override
  protected int getLayoutId() {
    return R.layout.fragment_user_info;
  }

  @Override
  protected void initData() {
    person = Person.me();
    // In the completion form the name field starts blank so the user has to enter one.
    name.setText(mode == 0 ? "" : person.getName());
    ImageLoader.getInstance()
      .displayImage(UriUtil.toFullUrl(person.getHeadImg()), image, ImageOptions.getDisplayOptions());
    final Person.Sex personSex = person.getSex();
    if (personSex != null) {
      sex.setText(personSex.toString());
    }
    birth.setText(DateUtils.formatDate(person.getBirthDay(), "yyyy-MM-dd"));
  }

  @Override
  protected void initView(final View view) {
    super.initView(view);
    // mode must be read before the mode 0 check further down in this method.
    loadArguments();
    toolbar.setNavigationIcon(null);
    title.setText("我的信息");
    birthLayout.setOnClickListener(this::showBirthPicker);
    cameraHelper = new CameraHelper(getActivity());
    cameraHelper.setImageSize(100, 100);
    // Each picked image path goes to uploadHeadImage; onDestroyView removes this listener.
    cameraHelper.setOnImagePickedListener(this::uploadHeadImage);
    if (mode == 0) {
      toolbar.setNavigationIcon(null);
      toolbar.setNavigationOnClickListener(null);
      title.setText("完善个人信息");
      btnRight.setText("完成");
      btnRight.setVisibility(View.VISIBLE);
      btnRight.setOnClickListener(this::onSaveClick);
      passwordLayout.setVisibility(View.GONE);
      tvSchedule.setVisibility(View.GONE);
      tvAbout.setVisibility(View.GONE);
      exit.setVisibility(View.GONE);
    }
  }

  @OnClick({
    R.id.tv_schedule, R.id.tv_about, R.id._sex, R.id._name, R.id.head, R.id._password, R.id.exit
  })
  public void onClick(final View view) {
    switch (view.getId()) {
      case R.id._name:
        Intent intentName = new Intent(getActivity(), EditTextActivity.class);
        intentName.putExtra("extra_title", "姓名");
        intentName.putExtra("extra_right", "确定");
        intentName.putExtra("extra_hint", "请输入姓名");
        // The current name is passed in so the editor opens with it, limited to 16 characters.
        intentName.putExtra("extra_text", name.getText());
        intentName.putExtra("extra_max_length", 16);
        startActivityForResult(intentName, nameRequestCode);
        break;
      case R.id.tv_schedule:
        startActivity(ScheduleActivity.class);
        break;
      case R.id.tv_about:
        startActivity(new Intent(view.getContext(), AboutActivity.class));
        break;
      case R.id._sex:
        BottomMenuDialog sexDialog = new BottomMenuDialog(view.getContext());
        Person.Sex[] sexes = Person.Sex.values();
        sexDialog.setItems(new String[]{ sexes[0].toString(), sexes[1].toString() },
          (dialog, which) -> onSexPicked(sexes, dialog, which));
        sexDialog.setButton("取消", v -> cancelSexMenu(sexDialog, v));
        sexDialog.show();
        break;
      case R.id._password:
        startActivity(FindPasswordActivity.class, true);
        break;
      case R.id.head:
        BottomMenuDialog photoDialog = new BottomMenuDialog(view.getContext());
        photoDialog.setItems(new String[]{ "拍照", "相册" }, this::onPhotoSourceChosen);
        photoDialog.setButton("取消",
          v -> cancelPhotoMenu(photoDialog, v));
        photoDialog.show();
        break;
      case R.id.exit:
        new AlertDialog.Builder(view.getContext()).setTitle("温馨提醒")
          .setMessage("是否退出登录?")
          .setPositiveButton("确定", (dialog, which) -> onLogoutConfirm(view, dialog, which))
          .setNegativeButton("取消", (dialog, which) -> dismissDialog(dialog, which))
          .show();
        break;
      default:
        break;
    }
  }

  private void onPhotoSourceChosen(DialogInterface dialog, int which) {
    switch (which) {
      case CAMERA:
        cameraHelper.takePhoto();
        break;
      case ALBUM:
        cameraHelper.pickFromAlbum();
        break;
    }
    dialog.dismiss();
  }

  /**
   * Clears the login, removes the stored person, opens the login screen and finishes the host
   * activity so it is not left behind.
   */
  private void onLogoutConfirm(View view, DialogInterface dialog, int which) {
    AuthManager.logout();
    Person.save(null);
    startActivity(new Intent(view.getContext(), LoginActivity.class));
    getActivity().finish();
  }

  private static void dismissDialog(DialogInterface dialog, int which) {
    dialog.dismiss();
  }

  /**
   * Only closes the activity when name, sex and birthday all show text; the values were already
   * saved when each was edited.
   */
  private void onSaveClick(View view) {
    if (!(TextUtils.isEmpty(name.getText()) || TextUtils.isEmpty(sex.getText()) || TextUtils.isEmpty(
      birth.getText()))) {
      getActivity().finish();
    } else {
      ToastUtil.showToast("请填写完整信息");
    }
  }

  /**
   * The picker allows 1 February 1900 up to now, opens on now, shows only year, month and day
   * columns and ignores taps outside it; the picked date goes to onBirthPicked.
   */
  private void showBirthPicker(View view) {
    Calendar startDate= Calendar.getInstance();
    startDate.set(1900, Calendar.FEBRUARY, 1, 0, 0, 0);
    Calendar endDate = Calendar.getInstance();
    TimePickerView birthPicker = new TimePickerBuilder(getContext(), this::onBirthPicked)
      .setGravity(Gravity.CENTER)
      .setType(new boolean[] { true, true, true, false, false, false })
      .setRangDate(startDate, endDate)
      .setOutSideCancelable(false)
      .setLabel("", "", "", null, null, null)
      .build();
    birthPicker.setDate(endDate);
    birthPicker.show();
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, final Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Only a confirmed result from the name editor is applied; its text updates the screen, the
    // person and the server.
    if (requestCode == this.nameRequestCode && resultCode == Activity.RESULT_OK) {
      String text = data.getStringExtra("extra_result");
      name.setText(text);
      person.setName(text);
      refreshPerson();
    }
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    // Removing the listener stops a late image pick from calling uploadHeadImage after the views
    // are gone.
    cameraHelper.setOnImagePickedListener(null);
  }
}
