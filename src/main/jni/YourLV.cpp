// libYourLV: the face detector behind YourLV.nativeInit and YourLV.nativeOpencvFaceDetect (OpenCV).
#include <jni.h>
#include <opencv2/imgproc.hpp>
#include <opencv2/objdetect.hpp>
#include <vector>

static cv::CascadeClassifier gFaceCascade;

// Loads the detector data that YourLV.resCopy has written just before.
extern "C" JNIEXPORT void JNICALL Java_TorneRo_YourLV_YourLV_nativeInit(JNIEnv *env, jclass clazz)
{
	gFaceCascade.load("/data/data/TorneRo.YourLV/face.xml");
}

// Finds the faces in the ARGB pixels and reports them to the face selection screen: faceDetect
// for each face, then faceSettingToImageView; or faceNotFound alone.
extern "C" JNIEXPORT void JNICALL Java_TorneRo_YourLV_YourLV_nativeOpencvFaceDetect(JNIEnv *env, jclass clazz,
	jobject faceSelectionInstance, jintArray pixels, jint iWidth, jint iHeight)
{
	jint *data = env->GetIntArrayElements(pixels, NULL);
	cv::Mat gray;
	// An ARGB int lies in memory as the bytes B, G, R, A
	cv::cvtColor(cv::Mat(iHeight, iWidth, CV_8UC4, data), gray, cv::COLOR_BGRA2GRAY);
	env->ReleaseIntArrayElements(pixels, data, JNI_ABORT);
	cv::equalizeHist(gray, gray);

	std::vector<cv::Rect> faces;
	gFaceCascade.detectMultiScale(gray, faces, 1.1, 3, 0, cv::Size(20, 20));

	jclass faceSelectionClass = env->GetObjectClass(faceSelectionInstance);
	if(faces.empty())
	{
		env->CallVoidMethod(faceSelectionInstance, env->GetMethodID(faceSelectionClass, "faceNotFound", "()V"));
		return;
	}
	jmethodID faceDetect = env->GetMethodID(faceSelectionClass, "faceDetect", "(IIII)V");
	for(size_t i = 0; i < faces.size(); i++)
	{
		env->CallVoidMethod(faceSelectionInstance, faceDetect, faces[i].x, faces[i].y, faces[i].width, faces[i].height);
	}
	env->CallVoidMethod(faceSelectionInstance, env->GetMethodID(faceSelectionClass, "faceSettingToImageView", "()V"));
}
