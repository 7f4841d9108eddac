/*
 * Localised UI strings. Each array holds English at index 0 and Korean at index 1, and callers
 * read array[iLanguage], so every array must keep both entries in that order.
 */
package TorneRo.YourLV;

public class YourLVMessage 
{
	/**
	 * These values are the array indexes that iLanguage may hold.
	 */
	public static int LANGUAGE_EG = 0;
	public static int LANGUAGE_KR = 1;
	/**
	 * Starts as English; the splash screen switches it to Korean, and every later lookup uses the
	 * same value.
	 */
	public static int iLanguage = LANGUAGE_EG;

	public static final String[] strAlertViewOK = {"OK","확인"};
	public static final String[] strAlertViewCancel = {"Cancel","취소"};
	
	public static final String[] strQuitTitle = {"Quit","종료"};
	public static final String[] strQuitMessage = {"Do you want to quit?","종료하시겠습니까?"};
	
	public static final String[] strRecognition = {"Facial recognition","얼굴인식"};
	public static final String[] strLoading = {"Loading..","로딩중.."};
	public static final String[] strFaceNotFound = {"Face could not be found.","얼굴을 인식할 수 없습니다."};
	
	public static final String[] strImageSave = {"Image Save","이미지 저장"};
	public static final String[] strSaveTitle = {"Save completed!","저장완료!"};
	public static final String[] strSaveMessage = {"Image stored in your SD card","SD 카드에 저장되었습니다."};
	
	public static final String[] strFacebookTitle = {"Facebook","페이스북"};
	public static final String[] strTwitterTitle = {"Twitter","트위터"};
	public static final String[] strSNSUploadMessage = {"Would you like to upload image?","이미지를 업로드 하시겠습니까?"};
	public static final String[] strSNSUploadSuccess = {"Image upload success!","이미지 업로드를 성공하였습니다!"};
	public static final String[] strSNSFailed = {"Request failed!","요청 실패!"};
	
	/**
	 * As with every entry, index 0 is English and index 1 is Korean.
	 */
	public static final String[] strSDCardUnmounted = {"Sorry, SD-Card unmounted. Please mount your SD-Card on the device.", "SD-Card가 없습니다. SD-Card를 마운트 해 주세요."};
}
